package com.ibm.account.idservices.idframework;

/**
 * Set of enum type objects that uniquely identify each possible transaction within the ID services framework . 
 * Each type has an internal integer identifier and a name that is accessed thru public methods.
 *
 *
 */
public final class TransactionType {

    // Instance vars.. to support enumeration
    private Integer transId = null;
    /**
     * Both fields are set once in the private constructor and never reassigned, so each constant's
     * id and name are fixed.
     */
    private String  transName = null;
    
    // IdM Transaction Types...
    public final static TransactionType READ_PROFILE        = new TransactionType(100, "readprofile");
    public final static TransactionType WRITE_PROFILE       = new TransactionType(101, "writeprofile");
    public final static TransactionType GET_PICK_LIST       = new TransactionType(102, "getpicklist");
    public final static TransactionType GET_ADDRESSBOOK     = new TransactionType(103, "getaddressbook");
    public final static TransactionType SET_ADDRESSBOOK     = new TransactionType(104, "setaddressbook");

    /**
     * Ids and names must stay unique across all constants. Both lookups return the first match and
     * search the IDM array before the PS array.
     */
    public final static TransactionType AUTHENTICATE          = new TransactionType(110, "authenticate");
    public final static TransactionType VERIFY_AUTH           = new TransactionType(111, "verify_auth");
    public final static TransactionType LOGOFF                = new TransactionType(112, "logoff");
    public final static TransactionType EXPIRE_SESSION        = new TransactionType(113, "expiresession");
    public final static TransactionType KEEPALIVE_SESSION     = new TransactionType(114, "keepalivesession");
    public final static TransactionType READ_SESSION_DATA     = new TransactionType(115, "readsessiondata");
    public final static TransactionType WRITE_SESSION_DATA    = new TransactionType(116, "writesessiondata");
    public final static TransactionType GET_SESSION_INVENTORY = new TransactionType(117, "getsessioninv");
    
    public final static TransactionType ADD_TO_GROUP          = new TransactionType(118, "addtogroup");
    public final static TransactionType ADD_TO_ROLE           = new TransactionType(119, "addtorole"); 
    public final static TransactionType CREATE_ID_MAPPING     = new TransactionType(120, "createidmapping");
    public final static TransactionType GET_ID_MAPPING        = new TransactionType(121, "getidmapping");
    public final static TransactionType IS_GROUP_MEMBER       = new TransactionType(122, "isgroupmember"); 
    public final static TransactionType IS_ROLE_MEMBER        = new TransactionType(123, "isrolemember"); 
    public final static TransactionType REMOVE_FROM_GROUP     = new TransactionType(124, "removefromgroup");
    public final static TransactionType REMOVE_FROM_ROLE      = new TransactionType(125, "removefromrole"); 
    public final static TransactionType DELETE_ID_MAPPING     = new TransactionType(126, "deleteidmapping");
    public final static TransactionType IR_ADAPTER            = new TransactionType(127, "iradapter");
    
    public final static TransactionType PERSIST_TO_MQ         = new TransactionType(130, "persisttomq");
    public final static TransactionType PROFILE_LOOKUP_IDM    = new TransactionType(131, "profilelookup_idm");
    public final static TransactionType PARSE_PROFILE_IDM     = new TransactionType(132, "parseprofile_idm");
    
    // PS Transaction Types..
    public final static TransactionType PERSIST_TO_DB         = new TransactionType(200, "persisttodb");
    /**
     * PS constants use the 200 range. A new constant is found by toTransactionType only once it is
     * also listed in one of the arrays below.
     */
    public final static TransactionType PARSE_PROFILE_PS      = new TransactionType(201, "parseprofile_ps");
    public final static TransactionType PROFILE_LOOKUP_PS     = new TransactionType(202, "profilelookup_ps");
    
    // Collection of types managed by us..
    private final static TransactionType[] IDM_TRANSACTION_TYPES = { TransactionType.READ_PROFILE,
                                                                     TransactionType.WRITE_PROFILE,
                                                                     TransactionType.GET_PICK_LIST,
                                                                     TransactionType.GET_ADDRESSBOOK,
                                                                     TransactionType.SET_ADDRESSBOOK,
                                                                     
                                                                     TransactionType.AUTHENTICATE, 
                                                                     TransactionType.VERIFY_AUTH,
                                                                     TransactionType.LOGOFF,
                                                                     TransactionType.EXPIRE_SESSION,
                                                                     TransactionType.KEEPALIVE_SESSION,
                                                                     TransactionType.READ_SESSION_DATA,
                                                                     TransactionType.WRITE_SESSION_DATA,
                                                                     TransactionType.GET_SESSION_INVENTORY,
                                                                     
                                                                     TransactionType.ADD_TO_GROUP,
                                                                     TransactionType.ADD_TO_ROLE,
                                                                     TransactionType.CREATE_ID_MAPPING,
                                                                     TransactionType.GET_ID_MAPPING,
                                                                     TransactionType.IS_GROUP_MEMBER,
                                                                     TransactionType.IS_ROLE_MEMBER,
                                                                     TransactionType.REMOVE_FROM_GROUP,
                                                                     TransactionType.REMOVE_FROM_ROLE,
                                                                     TransactionType.DELETE_ID_MAPPING,
                                                                     TransactionType.IR_ADAPTER,
                                                                     
                                                                     TransactionType.PERSIST_TO_MQ,
                                                                     TransactionType.PROFILE_LOOKUP_IDM,
                                                                     TransactionType.PARSE_PROFILE_IDM };
    
    /**
     * Both arrays must stay below the constants. Static fields initialize in textual order, so an
     * array declared earlier would hold nulls in place of the types.
     */
    private final static TransactionType[] PS_TRANSACTION_TYPES =  { TransactionType.PERSIST_TO_DB,
                                                                     TransactionType.PARSE_PROFILE_PS,
                                                                     TransactionType.PROFILE_LOOKUP_PS };

    /**
	 * TransactionType(int,String) - Private constructor; the only instances are the constants above.
     * 
	 * @param id The identifier to give to this particular transaction type.
	 * @param name The text name of this transaction type.
	 */
    private TransactionType(int id, String name)
    {
        // Instances exist only as the constants above, so types can be compared with ==. The boxed
        // id is a distinct Integer per type, so compare getTransactionId results with equals.
        this.transId = new Integer(id);
        this.transName = name;
    }

    /**
     * asText(TransactionType) - A static method that returns the supplied type's native text representation.
     *
     * @param type TransactionType The transaction type whose native representation is to be returned..
     * @return The native string representation of the given transaction type .
     */
    public static String asText(TransactionType type)
    {
        // A null type throws NullPointerException; no check is made.
        return type.transName;
    }    

    /**
     * getIDMTransactionTypes() - Returns an array of valid IDM transactions.
     *
     */
    public static TransactionType[] getIDMTransactionTypes()
    {
        // Returns the internal array itself, not a copy. Writing into it changes what
        // toTransactionType searches.
        return IDM_TRANSACTION_TYPES;
    }
    
    /**
     * getPSTransactionTypes() - Returns an array of valid PS transactions.
     *
     */
    public static TransactionType[] getPSTransactionTypes()
    {
        // This is the same array the lookups scan; callers must not modify it.
        return PS_TRANSACTION_TYPES;
    }
    
    /**
     * getTransactionId() - Get an instance of the identifier for this transaction type.
     *
     * @return Integer An instance of the identifier for this transaction type.
     */
    public Integer getTransactionId()
    {
        return this.transId;
    }
        
    /** 
     * intValue() - Get the int value for the type. Useful if you're then going to put this value into an actual wi 
     *              object to pass in across the framework.
     * 
     */ 
    public int intValue() 
    { 
        // transId is always set by the constructor, so unboxing never meets null.
        return this.transId.intValue();
    }

    /**
     * toTransactionType(int) - Convert a given integer identifier into a TransactionType.  
     * 
     * @param id int The transaction type identifying #.
     * 
     * @return transactionType The located transaction type (based on the given identifying #) or null if not found 
     * or invalid.
     */
    public static TransactionType toTransactionType(int id)
    {
        TransactionType result = null;
        // Negative ids return null at once. Any other unknown id returns null after both scans.
        if (id < 0) // No such...
        {
            result = null;
        }
        else
        {
            
            boolean found = false;
            // The !found condition stops at the first match, and the PS scan is skipped entirely
            // once an IDM type matched.
            for (int i=0; i < IDM_TRANSACTION_TYPES.length && !found; i++)
            {
                if (IDM_TRANSACTION_TYPES[i].intValue() == id)
                {
                    result = IDM_TRANSACTION_TYPES[i];
                    found = true;
                }
            }
            
            for (int i=0; i < PS_TRANSACTION_TYPES.length && !found; i++)
            {
                if (PS_TRANSACTION_TYPES[i].intValue() == id)
                {
                    result = PS_TRANSACTION_TYPES[i];
                    found = true;
                }
            }
        }
       
        return result;
    }
    
    /**
     * toTransactionType(String) - Convert the given transaction type's text-name to a TransactionType.
     *
     * @param name The transaction type's text-name.
     * @return The TransactionType object representing the supplied transaction type's text-name. 
     *         Null if not found.
     */
    public static TransactionType toTransactionType(String name)
    {
        TransactionType result = null;
        
        // A null name returns null rather than throwing. Matching uses case-sensitive equals, so
        // ReadProfile does not find readprofile.
        if (null == name)
        {
            result = null;
        }
        else
        {
            boolean found = false;
            for (int i=0; i < IDM_TRANSACTION_TYPES.length && !found; i++)
            {
                if (IDM_TRANSACTION_TYPES[i].asText().equals(name))
                {
                    result = IDM_TRANSACTION_TYPES[i];
                    found = true;
                }
            }
            
            for (int i=0; i < PS_TRANSACTION_TYPES.length && !found; i++)
            {
                if (PS_TRANSACTION_TYPES[i].asText().equals(name))
                {
                    result = PS_TRANSACTION_TYPES[i];
                    found = true;
                }
            }
        }
       
        return result;
    }
    
    /**
     * asText() - Returns this type's text name.
     * 
     */
    public String asText()
    {
        return this.transName;
    }
}
