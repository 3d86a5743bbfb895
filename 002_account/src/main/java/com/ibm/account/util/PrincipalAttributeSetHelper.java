package com.ibm.account.util;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeSet;
import com.ibm.account.Principal;
import com.ibm.account.SimpleAttribute;

/**
 * Copies identifier values between an AttributeSet and a Principal in either direction.
 */
public class PrincipalAttributeSetHelper {

	private static final String SRCH_ATTRNAME_PREFIX = "SRCH";
	/**
	 * private ctor
	 */
	private PrincipalAttributeSetHelper() {
	}

	/**
	 * updatePrincipal
	 * @param attrSet - the AttributeSet whose identifier attributes are copied into the principal.
	 * If the attributeSet doesn't have one of the identifiers then the principal field will not be updated.
	 * @param principal - the principal that is to be updated
	 */
	public static void updatePrincipal(AttributeSet attrSet, Principal principal) {
		// Missing, null or blank values leave the principal field untouched. Non-blank values are
		// copied untrimmed, so a trailing space in the profile id is kept.
		Attribute attr = attrSet.get("PROFILEID");
		if (attr != null && attr.getValue() != null &&
			((String)attr.getValue()).trim().length()  > 0)
				principal.setProfileId((String)attr.getValue());
		attr = attrSet.get("IBMPERMREGISTRATIONID");
		if (attr != null && attr.getValue() != null &&
				((String)attr.getValue()).trim().length()  > 0)
			principal.setIBMUniqueId((String)attr.getValue());
		
		// get IR User ID, if we don't have a direct value look at search object attrs
		attr = attrSet.get("IBMREGISTRATIONID");
		if (attr != null && attr.getValue() != null &&
				((String)attr.getValue()).trim().length()  > 0)
			principal.setIRUserId((String)attr.getValue());
		else if (attrSet.get(SRCH_ATTRNAME_PREFIX.concat("IBMREGISTRATIONID")) != null) {
			attr = attrSet.get(SRCH_ATTRNAME_PREFIX.concat("IBMREGISTRATIONID"));
			if (attr != null && attr.getValue() != null &&
						((String)attr.getValue()).trim().length()  > 0)
				principal.setIRUserId((String)attr.getValue());
		}
		
		attr = attrSet.get("ALIASID");
		if (attr != null && attr.getValue() != null &&
				((String)attr.getValue()).trim().length()  > 0)
			principal.setAliasId(StringUtils.removeMultiSpaces((String)attr.getValue()));
	}
	
	/**
	 * updateAttributeSet
	 * @param principal - Update the attributeSet with the relevant values from principal
	 * @param attrSet - the attributeSet we are going to modify to include the principal info
	 */
	public static void updateAttributeSet(Principal principal, AttributeSet attrSet) {
		// Only profile, unique and IR user ids are written back; the alias is not. isEmpty also
		// treats the literal text "null" as empty.
		if (!StringUtils.isEmpty(principal.getProfileId()))
			AttributeSetHelper.setAttributeValue(attrSet, "PROFILEID", principal.getProfileId());
		if (!StringUtils.isEmpty(principal.getIBMUniqueId()))
			AttributeSetHelper.setAttributeValue(attrSet, "IBMPERMREGISTRATIONID", principal.getIBMUniqueId());
		if (!StringUtils.isEmpty(principal.getIRUserId()))
			AttributeSetHelper.setAttributeValue(attrSet, "IBMREGISTRATIONID", principal.getIRUserId());	
	}
	
	public static void main(String args[]) {
		AttributeSet attrs = new AttributeSet();
		attrs.add(new SimpleAttribute("PROFILEID", "this is an attr set profile id "));
		System.out.println(" Attribute set = " + attrs.toString());
		
		Principal principal = new Principal();
		PrincipalAttributeSetHelper.updatePrincipal(attrs, principal);
		System.out.println(" Principal = "
						+ principal.getProfileId() + "-"
						+ principal.getIBMUniqueId() + "-"
						+ principal.getIRUserId() + "-"
						+ principal.getAliasId());
		// This alias does not reach attrs, because updateAttributeSet does not copy it.
		principal.setAliasId(" this is a principal alias id");
		principal.setProfileId(" this is a principal profile id");
		PrincipalAttributeSetHelper.updateAttributeSet(principal, attrs);
		System.out.println(" Attribute set = " + attrs.toString());
	}
}
