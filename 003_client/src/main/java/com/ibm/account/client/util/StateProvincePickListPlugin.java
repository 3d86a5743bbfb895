package com.ibm.account.client.util;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation example of a PickListPlugin plugin.
 * 
 * It converts the format provided from the file to a PickList
 * of the STATE_ABBREV pick list type.
 */
public class StateProvincePickListPlugin extends PickListPlugin{

	/**
	 * The PickList instance to be filled with the entries read from the text file.
	 */
	private PickList pickList;
	
	/**
	 * The pick list constant used for state and province.
	 */
	private String pickListType="STATE_ABBREV";
	
	/**
	 * Constructs a StateProvincePickListPlugin instance.
	 */
	private StateProvincePickListPlugin(){
    }
	
	/**
	 * Each call builds a new list in the field, which addToPickList fills and this method returns.
	 */
	@Override
	protected PickList processEntries(List entries) throws PickListPluginException {
		// Create the pick list to be filled with the entries
		pickList = new PickList(pickListType);

		logger.debug("StateProvincePickListPlugin: processEntries: processing entries");

		try{
			// Iterate over the entries
			Iterator entriesIt = entries.iterator();

			while (entriesIt.hasNext()){
				// Get a line (this line has to be provided as a Map having
				// the language as the key and the translation as the value, that is:
				// Map = { "parent" => "US",
				//          "name" => "AK",
				//          "en_US" => "Alaska",
				//          "pt_BR" => "Alaska"};
				Map entry = (Map) entriesIt.next();
				
				// Add the entry to the pick list
				addToPickList(entry);
			}
		}
		catch (Exception e){
			// Any failure, such as an entry that is not a Map or a value that is not a String, is
			// wrapped, so no partly filled list is returned.
			throw new PickListPluginException("StateProvincePickListPlugin: processEntries: " +
                                              "An error ocurrered processing entries", e);
		}
		
		logger.debug("StateProvincePickListPlugin: processEntries: "+ pickList.size() +" entries processed");

		return pickList;
	}
	
	/**
	 * Adds an entry to the PickList. This method takes the entry
	 * and for each translation creates a PickListEntry instance and
	 * add it to the PickList.
	 * 
	 * @param entry The entry to be added out of the line string and translations
	 */
	private void addToPickList(Map entry) throws Exception{
		String parent = (String) entry.get("parent");
		String code   = (String) entry.get("name");
		// The id joins parent and code with no separator, so "US" and "AK" give "USAK". A missing
		// parent gives "nullAK".
		String id     = parent + code;
		
		// Iterate over the locales
		 for (Iterator langit = entry.keySet().iterator(); langit.hasNext();){
			 // Every key except "name" and "parent" is taken as a locale. So one line yields one
			 // entry per translation, all with the same id and parent.
			 String lang = (String) langit.next();
			 if(lang.equals("name")||lang.equals("parent"))
				 continue;
			 
			 // Get the translation for this locale
			 String translation = (String) entry.get(lang);

			 // Create a PickListEntry instance
			 PickListEntry pickListEntry = new PickListEntry(id, lang, translation, "Y", parent);

			 // Add it to the pick list
			 pickList.add(pickListEntry);
		 }
	}	

	// Registers a singleton instance under the STATE_ABBREV key when the class is loaded
	static {LocalPickListReader.registerPlugin("STATE_ABBREV", new StateProvincePickListPlugin());}
}
