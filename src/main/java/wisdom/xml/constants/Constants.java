/*
 * Holds shared constants for the database and XML code: a default XML file name, integer codes for
 * element types, and uppercase column names. The column names serve as keys into the Hashtable
 * rows that DB builds from query results, so a constant that differs from the real column name,
 * even in case, makes the lookup return null. Each block groups the columns of one table, named by
 * its prefix. Several blocks reuse the same string, such as ID, NAME or TYPE_NAME, so these
 * constants are interchangeable as keys and the prefix only says which table a name is meant for.
 */
package wisdom.xml.constants;

public class Constants
  {
 /**
  * Default name of the presentation XML file; nothing in DB reads it.
  */
 public static final String xmlFileName="presentation.xml";

 /**
  * Element type codes, compared with the ELEMENT_TYPE value that DB.getFoilsForFirstFoil reads for
  * each component. DB.getPresentationFoilIds keeps FOIL, SHADOW, ANNOTATION and PRES_SHADOW
  * components as they are and expands every other code, MASTER and SCRIPT included, recursively.
  * The values must equal the codes stored in the database.
  */
 public static final int MASTER=1;
 public static final int SCRIPT=2;
 public static final int FOIL=3;
 public static final int SHADOW=4;
 public static final int ANNOTATION=5;
 public static final int PRES_SHADOW=6;

 /**
  * Columns of a presentation row. presentationXTypeName and presTypeTypeName share the string
  * TYPE_NAME, so they read the same key from a row.
  */
 public static final String presentationId="ID";
 public static final String presentationName="NAME";
 public static final String presentationLabel="LABEL";
 public static final String presentationSubject="SUBJECT";
 public static final String presentationKeywords="KEYWORDS";
 public static final String presentationTypeTid="TYPE_TID";
 public static final String presentationXTypeName="TYPE_NAME";
 public static final String presentationAbstractId="ABSTRACT_ID";
 public static final String presentationPrerequisites="PREREQUISITES";
 public static final String presentationRunningTitle="RUNNING_TITLE";
 public static final String presentationInteractivity="INTERACTIVITY";
 public static final String presentationLearningLevel="LEARNING_LEVEL";
 public static final String presentationEventComment="EVENT_COMMENT";

 /**
  * Columns that link a user id to a presentation id.
  */
 public static final String presAuthorUserId="USER_UID";
 public static final String presAuthorPresPid="PRES_PID";

 public static final String presTypeTid="TID";
 public static final String presTypeTypeName="TYPE_NAME";

 /**
  * Columns that place an event on a presentation, with a comment and a position.
  */
 public static final String presEventEventEvid="EVENT_EVID";
 public static final String presEventPeComment="PE_COMMENT";
 public static final String presEventPosition="POSITION";

 /**
  * Columns of an event row. eventXTypeEvtid holds a type id that DB.getEventType turns into a name
  * through the cached EVENT_TYPE table.
  */
 public static final String eventEvid="EVID";
 public static final String eventName="NAME";
 public static final String eventXTypeEvtid="TYPE_EVTID";
 public static final String eventXTypeName="TYPE_NAME";
 public static final String eventPlace="PLACE";
 public static final String eventBegDate="BEG_DATE";
 public static final String eventEndDate="END_DATE";
 public static final String eventEventComment="EVENT_COMMENT";
 public static final String eventDateComment="DATE_COMMENT";
 public static final String eventAdditional="ADDITIONAL";
 public static final String eventVersion="VERSION";

 /**
  * EVENT_TYPE columns. DB.loadConstantTables selects all three and keys its cache by EVTID;
  * DB.getEventType returns TYPE_NAME.
  */
 public static final String eventTypeEvtid="EVTID";
 public static final String eventTypeTypeName="TYPE_NAME";
 public static final String eventTypeEtComment="ET_COMMENT";

 /**
  * Columns of an ELEMENT row. DB's own SQL writes ELEMENT_TYPE literally and does not use
  * elementElementType.
  */
 public static final String elementId="ID";
 public static final String elementElementType="ELEMENT_TYPE";
 public static final String elementTitle="TITLE";
 public static final String elementCreationDate="CREATION_DATE";
 public static final String elementModificationDate="MODIFICATION_DATE";
 public static final String elementPlatform="PLATFORM";
 public static final String elementElementComment="ELEMENT_COMMENT";
 public static final String elementCDateComment="C_DATE_COMMENT";
 public static final String elementMDateComment="M_DATE_COMMENT";
 public static final String elementAuthorComment="AUTHOR_COMMENT";
 public static final String elementVersion="VERSION";
 public static final String elementOwnerUid="OWNER_UID";

 /**
  * Columns of a user row. userImageMimeTypeMid holds an id that DB.getMimeType can resolve once
  * the MIME_TYPE cache is loaded.
  */
 public static final String userUsid="USID";
 public static final String userLoginName="LOGIN_NAME";
 public static final String userPassword="PASSWORD";
 public static final String userCreationDate="CREATION_DATE";
 public static final String userExpirationDate="EXPIRATION_DATE";
 public static final String userModificationDate="MODIFICATION_DATE";
 public static final String userInfo="INFO";
 public static final String userActive="ACTIVE";
 public static final String userUserComment="USER_COMMENT";
 public static final String userFirstName="FIRST_NAME";
 public static final String userImage="IMAGE";
 public static final String userImageSize="IMAGE_SIZE";
 public static final String userMiddleName="MIDDLE_NAME";
 public static final String userLastName="LAST_NAME";
 public static final String userImageMimeTypeMid="IMAGE_MIME_TYPE_MID";
 public static final String userXMimeType="MIME_TYPE_NAME";
 public static final String userUserPrivileges="USER_PRIVILEGES";
 public static final String userAdditional="ADDITIONAL";
 public static final String userVersion="VERSION";

 /**
  * MIME_TYPE columns. DB.loadConstantTables keys its cache by MID, and DB.getMimeType returns
  * MIME_TYPE_NAME.
  */
 public static final String mimeTypeMid="MID";
 public static final String mimeTypeMimeTypeName="MIME_TYPE_NAME";

 /**
  * Columns linking a user to an event under a role. ROLE_RID resolves to a name through
  * DB.getRoleName.
  */
 public static final String userEventUserUid="USER_UID";
 public static final String userEventUEComment="UE_COMMENT";
 public static final String userEventRoleRid="ROLE_RID";
 public static final String userEventXRoleName="ROLE_NAME";

 /**
  * ROLE columns, loaded by DB.loadConstantTables and keyed by RID.
  */
 public static final String roleRid="RID";
 public static final String roleRoleName="ROLE_NAME";
 public static final String roleRoleComment="ROLE_COMMENT";


 /**
  * EDU_TYPE columns. ETID is the cache key in DB, and DB.getEmptyEduTypeHt creates one list per
  * ETID.
  */
 public static final String eduTypeEtid="ETID";
 public static final String eduTypeTypeName="TYPE_NAME";


 /**
  * COMPONENT columns. DB writes SOURCE_ID, PRESENTATION_ID and FOIL_NUMBER as literal strings in
  * its SQL: it follows SOURCE_ID up to the root component and sorts a presentation's components by
  * FOIL_NUMBER.
  */
 public static final String componentId="ID";
 public static final String componentPresentationId="PRESENTATION_ID";
 public static final String componentSourceId="SOURCE_ID";
 public static final String componentUseTime="USE_TIME";
 public static final String componentPrimaryEtid="PRIMARY_ETID";
 public static final String componentSecondaryEtid="SECONDARY_ETID";
 public static final String componentPrimaryImp="PRIMARY_IMP";
 public static final String componentFoilNumber="FOIL_NUMBER";
 public static final String componentHidden="HIDDEN";

 /**
  * EDUOBJECT columns. DB.getEidsForEduObject selects EID from the rows whose PARENT_EID equals a
  * given id.
  */
 public static final String eduobjectEid="EID";
 public static final String eduobjectMimeTypeMid="MIME_TYPE_MID";
 public static final String eduobjectDataSize="DATA_SIZE";
 public static final String eduobjectSizeX="SIZE_X";
 public static final String eduobjectSizeY="SIZE_Y";
 public static final String eduobjectOwnerUid="OWNER_UID";
 public static final String eduobjectTitle="TITLE";
 public static final String eduobjectVersion="VERSION";
 public static final String eduobjectParameters="PARAMETERS";
 public static final String eduobjectEoComment="EO_COMMENT";
 public static final String eduobjectData="DATA";
 public static final String eduobjectParentEid="PARENT_EID";

 /**
  * Columns of an image row, keyed by IID.
  */
 public static final String imageIid="IID";
 public static final String imageName="NAME";
 public static final String imageSizeX="SIZE_X";
 public static final String imageSizeY="SIZE_Y";
 public static final String imageData="DATA";
 public static final String imageDataSize="DATA_SIZE";
 public static final String imageMimeTypeMid="MIME_TYPE_MID";
 public static final String imageSystem="SYSTEM";
 public static final String imageAuthorUid="AUHTOR_UID";
 public static final String imageOwnerUid="OWNER_UID";
 public static final String imageVersion="VERSION";

 /**
  * Columns that define an image property, identified by PRID.
  */
 public static final String imagePropertyPrid="PRID";
 public static final String imagePropertyCatNameId="CAT_NAME_ID";
 public static final String imagePropertyDisplayName="DISPLAY_NAME";
 public static final String imagePropertySearchName="SEARCH_NAME";
 public static final String imagePropertyDefValueIid="DEF_VALUE_IID";
 public static final String imagePropertyHidden="HIDDEN";
 public static final String imagePropertySystem="SYSTEM";
 public static final String imagePropertyContext="CONTEXT";
 public static final String imagePropertyPropHelp="PROP_HELP";

 /**
  * ELEMENT_IMAGE_PROPERTY columns. DB.getProperites filters on ELEMENT_ID and maps IMAGE_PROP_PRID
  * to VALUE_IID.
  */
 public static final String elementImagePropertyElementId="ELEMENT_ID";
 public static final String elementImagePropertyImagePropPrid="IMAGE_PROP_PRID";
 public static final String elementImagePropertyValueIid="VALUE_IID";

 /**
  * Columns that define a general property, identified by PRID.
  */
 public static final String generalPropertyPrid="PRID";
 public static final String generalPropertyTypeNameId="TYPE_NAME_ID";
 public static final String generalPropertyCatNameId="CAT_NAME_ID";
 public static final String generalPropertyDisplayName="DISPLAY_NAME";
 public static final String generalPropertySearchName="SEARCH_NAME";
 public static final String generalPropertyDefValue="DEF_VALUE";
 public static final String generalPropertyHidden="HIDDEN";
 public static final String generalPropertySystem="SYSTEM";
 public static final String generalPropertyContext="CONTEXT";
 public static final String generalPropertyPropHelp="PROP_HELP";

 /**
  * ELEMENT_GENERAL_PROPERTY columns. DB.getProperites filters on ELEMENT_ID and maps GEN_PROP_PRID
  * to VALUE.
  */
 public static final String elementGeneralPropertyElementId="ELEMENT_ID";
 public static final String elementGeneralPropertyGenPropPrid="GEN_PROP_PRID";
 public static final String elementGeneralPropertyValue="VALUE";

 /**
  * COMP_EDU columns. DB.getEduObjectsHashtableForId filters on COMP_ID and groups EDU_EID values
  * by EDU_TYPE_ETID.
  */
 public static final String compEduCompId="COMP_ID";
 public static final String compEduEduEid="EDU_EID";
 public static final String compEduPosition="POSITION";
 public static final String compEduParameters="PARAMETERS";
 public static final String compEduResolutionRid="RESOLUTION_RID";
 public static final String compEduEduTypeEtid="EDU_TYPE_ETID";
 public static final String compEduVersion="VERSION";
 public static final String compEduRes1="RES_!";	  
  
  
  }
