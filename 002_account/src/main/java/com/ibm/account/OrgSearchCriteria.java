package com.ibm.account;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

/**
 * Criteria for searching for organizations
 *
 * 
 */
public class OrgSearchCriteria implements SOAPSerializationConstants{


  /**
   * Constructor
   */
  public OrgSearchCriteria() { }

  /**
   * 
   * Constructor 
   *
   */
  public OrgSearchCriteria(String orgName, String orgCountry){
    // Values are stored as given, so a null argument replaces the empty-string default.
    super();
    setOrgName(orgName);
    setOrgCountryCode(orgCountry);
  }

  /*************************************************************
   *     Accessors
   *************************************************************/


  private String orgCountryCode = new String();
  /**
   * Name and country start as empty strings, while state, city and postal code start null.
   * toSOAPElement writes null as an element with no text.
   */
  private String orgName = new String();
  private String orgStateProvinceCode = null;
  private String orgCity = null;
  private String orgPostalCode = null;

  /**
   * 
   * Get the country of the Org
   * 
   * @return String
   */
  public String getOrgCountryCode(){
    return this.orgCountryCode;
  }

  /**
   * 
   * set the country of the Org
   * 
   * @param orgCountry
   */
  public void setOrgCountryCode(String orgCountry){
    this.orgCountryCode = orgCountry;
  }

  /**
   * 
   * get the name of the Org
   * 
   * @return String
   */
  public String getOrgName(){
    return this.orgName;
  }

  /**
   * set the name of the Org
   * 
   * @param orgName
   */
  public void setOrgName(String orgName){
    this.orgName = orgName;
  }

  /**
   * get the state code of the org
   * @return
   */
  public String getOrgStateProvinceCode()
  {
    return orgStateProvinceCode;
  }

  /**
   * set the state code of the org
   * @param orgStateCode
   */
  public void setOrgStateProvinceCode(String orgStateCode)
  {
    this.orgStateProvinceCode = orgStateCode;
  }

  /**
   * get the city of the org
   * @return
   */
  public String getOrgCity()
  {
    return orgCity;
  }

  /**
   * set the city of the org
   * @param orgCity
   */
  public void setOrgCity(String orgCity)
  {
    this.orgCity = orgCity;
  }

  /**
   * get the postal code of the org
   * @return
   */
  public String getOrgPostalCode()
  {
    return orgPostalCode;
  }

  /**
   * set the postal code of the org
   * @param orgPostalCode
   */
  public void setOrgPostalCode(String orgPostalCode)
  {
    this.orgPostalCode = orgPostalCode;
  }

  /**
   * All five children are always added in this fixed order, even when a value is null. Their
   * unqualified lower camel names are the ones OrgSearchCriteria_Deser matches.
   */
  public SOAPElement toSOAPElement(String name)
    throws SOAPException
    {
      SOAPFactory soapFactory = SOAPFactory.newInstance();
      SOAPElement orgSearchCriteriaElement = soapFactory.createElement(name);
      SOAPElement orgCountryCodeElement = soapFactory.createElement("orgCountryCode");
      if(getOrgCountryCode() != null)
        orgCountryCodeElement.addTextNode(getOrgCountryCode());
      orgSearchCriteriaElement.addChildElement(orgCountryCodeElement);
      SOAPElement orgNameElement = soapFactory.createElement("orgName");
      if(getOrgName() != null)
        orgNameElement.addTextNode(getOrgName());
      orgSearchCriteriaElement.addChildElement(orgNameElement);
      SOAPElement orgStateProvinceCodeElement = soapFactory.createElement("orgStateProvinceCode");
      if(getOrgStateProvinceCode() != null)
        orgStateProvinceCodeElement.addTextNode(getOrgStateProvinceCode());
      orgSearchCriteriaElement.addChildElement(orgStateProvinceCodeElement);
      SOAPElement orgCityElement = soapFactory.createElement("orgCity");
      if(getOrgCity() != null)
        orgCityElement.addTextNode(getOrgCity());
      orgSearchCriteriaElement.addChildElement(orgCityElement);
      SOAPElement orgPostalCodeElement = soapFactory.createElement("orgPostalCode");
      if(getOrgPostalCode() != null)
        orgPostalCodeElement.addTextNode(getOrgPostalCode());
      orgSearchCriteriaElement.addChildElement(orgPostalCodeElement);
      
      return orgSearchCriteriaElement;
    }

}
