package com.ibm.account.idservices.picklist;

/**
	 * Class to return a picklist for industry sector.
	 *
	 */
	
public class IndustrySectorPickListFactory extends PickListFactory {
	
		private static final IndustrySectorPickListFactory _instance = new IndustrySectorPickListFactory();
			
	/**
	 * IndustrySectorPickListFactory - Create a new instance of this class. Constructor is private since this class is
     * a singleton.
     */
		private IndustrySectorPickListFactory()
		{
			// IBM_SECTOR heads the industry chain. It is the parent of IBM_INDUSTRY and has no
			// parent of its own.
			super("IBM_SECTOR");
		}
		
	/**
	 * getInstance() - Returns the current instance of this class.
	 * 
	 */
	    public static final IndustrySectorPickListFactory getInstance()
	    {
	        return _instance;
	    }
	}
