/*
 * Stand-in for the IBM directory (LDAP) that com.ibm.registration searches under l=world:
 * the UnboundID in-memory directory server on 127.0.0.1, loaded from a seed LDIF
 * (default: the resource /directory-seed.ldif). Searches and reads are answered by the
 * server from the loaded entries.
 * Usage: DirectoryServer <port> [ldif file]
 */
package com.ibm.registration.directory;

import java.io.InputStream;
import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

public class DirectoryServer {

	public static final String BASE = "l=world";
	public static final String SEED = "/directory-seed.ldif";

	/** Starts the directory on 127.0.0.1:port, loaded from the LDIF file (null: the seed resource). */
	public static InMemoryDirectoryServer start(int port, String ldifFile) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getByName("127.0.0.1"), port, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		if (ldifFile != null) {
			server.importFromLDIF(true, ldifFile);
		} else {
			try (InputStream in = DirectoryServer.class.getResourceAsStream(SEED)) {
				server.importFromLDIF(true, new LDIFReader(in));
			}
		}
		server.startListening();
		return server;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: DirectoryServer <port> [ldif file]");
			System.exit(1);
		}
		InMemoryDirectoryServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("LDAP directory on ldap://127.0.0.1:" + server.getListenPort() + ", base " + BASE
				+ ", " + server.countEntriesBelow(BASE) + " entries");
		Thread.currentThread().join();
	}
}
