package com.ibm.scaservice;

import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;
import com.alvilin.bpd.model.impl.BPDObjectImplAG;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.component.common.EndState;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.core.GUID;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.utility.functions.BinaryFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Util class with the implementation (coach, switch, etc) creation logic for an SCA Service.
 */
public class SCAServiceUtil
{
    private static String SKELETON_COACH_XML = null;
    
    public static String COACH_DESIGNER_LAYOUT_NAME =  "CoachDesigner";
    
    public static final String IS_IMPLEMENTED          = "isImplemented";
    public static final String IS_DEPLOYED             = "isDeployed";
    public static final String IS_IN_SYNC              = "isInSync";
    public static final String IS_PROCESS_CENTER       = "isProcessCenter";
    public static final String MODIFIED_EXECUTION_SAVE_STATER = "modifedExecutionSaveState";
    public static final int MAXLEN_PROCESSITEM_NAME = 64;

    /**
     * True for an implemented, in-sync and deployed service, or whenever not running in the
     * process center. It selects the connector branch; otherwise the coach is shown.
     */
    private final static String SWITCH_CONDITION = "(tw.local.isImplemented == true && tw.local.isInSync == true && tw.local.isDeployed == true) || tw.local.isProcessCenter == false";
    
    /*
     * Creates a SCA connector and adds it to the service implementation.
     */
    private static TWProcessItem createSCAConnector(TWProcess serviceImpl, TWProcessItem sourcePI, 
            TWProcessItem targetPI, VersioningContext vc)
    throws AlraNoException
    {
        // Siblings are null here, so no suffix is ever added; the name is only cut to 64
        // characters, and another connector in the same process may get the same name.
        String connectorName = getUniqueName(serviceImpl.getName() + "_" + "SCAConnector",null,null,MAXLEN_PROCESSITEM_NAME);
        TWProcessItem processItem = serviceImpl.createProcessItemForTWComponent(
                "SCAConnector", connectorName,
                new BinaryFunction() {
                    public Object execute(Object o1, Object o2) {
                        TWProcessItem item = (TWProcessItem)o1;
                        SCAConnector scaConnector = (SCAConnector)o2;
                        scaConnector.setVersioningContext(vc);
                        item.setGuid(GUID.generateGUID());
                        try
                        {
                            item.assignDefaultValues();
                        }
                        catch (AlraNoException e)
                        {
                        }
                        
                        return null;
                    }
                });
        
        processItem.getLayoutData().setX(400);
        processItem.getLayoutData().setY(200);
        SCAConnector scaConnector = (SCAConnector)processItem.getTWComponentPO();
        scaConnector.setIsAsyncInvocation(false);

        TWProcessLink link = serviceImpl.createProcessLink(sourcePI, processItem);
		link.getFromItemPort().setLocationId("rightCenter");
		link.getToItemPort().setLocationId("leftCenter");
		link.getLayoutData().setShowEndState(false);
		link.getLayoutData().setShowName(false);
        link.setDescription("");
		// The switch's first condition end state routes the true branch to the connector. The
		// switch must already hold at least one condition, as createSwitch ensures, or get(0)
		// throws.
		link.setEndStateId(((TWSwitchCondition)(((TWSwitch)(sourcePI.getTWComponentPO())).getSwitchConditions().get(0))).getEndStateId());
        
        link = serviceImpl.createProcessLink(processItem, targetPI);
		link.getFromItemPort().setLocationId("rightCenter");
		link.getToItemPort().setLocationId("leftCenter");
        link.setDescription("");
		// The connector must expose at least one end state; its first one carries the flow on to
		// the target item.
		link.setEndStateId(((EndState)(((SCAConnector)(processItem.getTWComponentPO())).getEndStates().get(0))).getId());

        return processItem;
    }

	/**
	 * A coach is only created when none exists. A process that already has a coach is left as is,
	 * so repeated calls do not add the variables or coach twice.
	 */
	public static void updateSCAServiceImplementation(TWProcess serviceImpl, VersioningContext vc) throws AlraNoException
	{
		//get existing coaches
		List<TWProcessItem> coaches = serviceImpl.getProcessItems("Coach");
		//TODO: check existing coach - needs to be checked and upgraded if needed
		if(coaches.isEmpty()){
			//for migrate75ais
			migrate75AIS(serviceImpl, vc);
		}else {
			//TODO: Update existing coach
			return;
		}

	}

    /*
     * Create the Coach and add it to the service implementation.
     */
    private static TWProcessItem createCoach(TWProcess serviceImpl, TWProcessItem sourcePI,
            TWProcessItem targetPI, VersioningContext vc)
    throws AlraNoException
    {
        // Every coach created here is named "Coach", with no uniqueness check.
        TWProcessItem coachPI = serviceImpl.createProcessItemForTWComponent("Coach", "Coach"); 
        coachPI.getLayoutData().setX(400);
        coachPI.getLayoutData().setY(100);
        
        Coach coach = (Coach)coachPI.getTWComponentPO();
        coach.setTitle(coachPI.getName());

        //add layout reference
        Reference<POType.Layout> coachLayout = ReferenceHelper.getLayoutByName(vc, COACH_DESIGNER_LAYOUT_NAME);
        // When no CoachDesigner layout is found, the coach is left without a layout reference.
        if (coachLayout != null)
        {
            coach.setLayoutRef(coachLayout);
        }
        
        //add components
        CoachResource resource = coach.addResource();
        resource.setResourceData(getCoachXML());
        resource.setType("text/HTML");
        resource.setVirtualName("CoachDesignerXML");
        
        CoachButton okButton = coach.addButton();
        okButton.setSeq(BigDecimal.valueOf(1));
        // Must match the "bg0" control and "ok" button in the skeleton coach XML.
        okButton.setButtonHint("bg0_ok");
        okButton.setButtonLabel("OK");
        okButton.setButtonExpression("bg0_ok");
        okButton.setIsDisplayed(true);
        okButton.setMetaData("CoachDesignerButtonId:bg0_ok;CoachDesignerIsCancel:false");
        // Each call gives the OK button a new end state id.
        okButton.setEndStateId(GUID.generateGUID());
        
        TWProcessLink link = serviceImpl.createProcessLink(sourcePI, coachPI);
		link.getFromItemPort().setLocationId("rightCenter");
		link.getToItemPort().setLocationId("leftCenter");
		link.getLayoutData().setShowEndState(false);
		link.getLayoutData().setShowName(false);
        link.setDescription("");
		// "DEFAULT" is the switch's fallback branch, so the coach is reached whenever
		// SWITCH_CONDITION is false.
		link.setEndStateId("DEFAULT");

        link = serviceImpl.createProcessLink(coachPI, targetPI);
		link.getFromItemPort().setLocationId("rightCenter");
		link.getToItemPort().setLocationId("leftCenter");
		link.getLayoutData().setShowEndState(false);
		link.getLayoutData().setShowName(false);
        link.setDescription("");
		// The exit link leaves through the coach's first end state, so the coach must have one by
		// this point.
		link.setEndStateId(((EndState)(coach.getEndStates().get(0))).getId());

        return coachPI;
    }
    
	/*
	 * This method migrates an existing 7.5 AIS.
	 * 
	 * A new Coach will be created to provide
	 * same functionality as previous 7.5 AIS.
	 */
    private static void migrate75AIS (TWProcess serviceImpl, VersioningContext vc) throws AlraNoException
    {
        
        /*
         *Changes to process
         *  1. Add new Process Variables
         *  
         */
        
        TWProcessItem switchPI = null;
        TWProcessItem exitNode = null;
        
        
        // isImplemented is not added here, although SWITCH_CONDITION reads it.
        TWProcessVariable variable = serviceImpl.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(serviceImpl.getProcessVariables()));
        variable.setHasDefault(true);
        variable.setDefaultValue(Boolean.TRUE.toString());
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(IS_DEPLOYED);
        
        variable = serviceImpl.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(serviceImpl.getProcessVariables()));
        variable.setHasDefault(true);
        variable.setDefaultValue(Boolean.TRUE.toString());
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(IS_IN_SYNC);
        
        variable = serviceImpl.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(serviceImpl.getProcessVariables()));
        variable.setHasDefault(true);
        variable.setDefaultValue(Boolean.TRUE.toString());
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(IS_PROCESS_CENTER);
        
        variable = serviceImpl.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(serviceImpl.getProcessVariables()));
        // This variable is declared with no default value, unlike the three flags above.
        variable.setHasDefault(false);
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(MODIFIED_EXECUTION_SAVE_STATER);

        /*
         *Changes to Switch Component
         *  1. Add new Switch condition data.
         */
        List<TWProcessItem> items = serviceImpl.getProcessItems("Switch");
		if (!items.isEmpty())
		{
		    switchPI = items.get(0);
		}
		if (switchPI != null)
		{
            List<TWSwitchCondition> conditions = ((TWSwitch)switchPI.getTWComponentPO()).getSwitchConditions();
            // Only the first condition is rewritten. Any others keep their old expressions.
            conditions.get(0).setCondition(SWITCH_CONDITION);
            conditions.get(0).setVersioningContext(serviceImpl.getVersioningContext());
		}

        /*
         *Changes to Links 
         *  1. Add a Coach component (between the switch and the exit node of the process).
         *  To do this, the link from switch --> exit node is replaced by switch --> coach --> exit node
         */
		items = serviceImpl.getProcessItems("ExitPoint");
		if (!items.isEmpty())
		{
			exitNode = items.get(0);
		}
		// Without both a switch and an exit point the variables and condition are still changed,
		// but no coach is added.
		if(switchPI != null && exitNode != null)
		{
    		List<TWProcessLink> switchLinks = serviceImpl.getProcessLinksFrom(switchPI);
    		for (TWProcessLink link : switchLinks)
    		{
    			// Only the first switch-to-exit link is removed. The coach then takes its place
    			// between the two nodes.
    			if (exitNode.equals(link.getToItem()))
    			{
    				serviceImpl.removeProcessLink(link);
    				break;
    			}
    		}
            // The coach joins the switch through its "DEFAULT" end state and leads to the exit
            // node.
            createCoach(serviceImpl, switchPI, exitNode,vc);
		}
    }
    
    private static String getCoachXML()
    {
        // Lazy and unsynchronized. Concurrent first calls may each build the string, but they
        // build the same text, so either result may be kept.
        if (SKELETON_COACH_XML == null)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("<tw:Form xsi:schemaLocation=\"http://alvilin.com/schema/forms Form.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:tw=\"http://alvilin.com/schema/coachdesigner\">\n");
            buffer.append("<tw:FormTitle>IBM BPM Coach</tw:FormTitle>\n");
            buffer.append("<tw:Layout>\n");
            buffer.append("<tw:Section tw:columns=\"1\">\n");
            buffer.append("<tw:SectionTitle tw:visible=\"true\">AIS</tw:SectionTitle>\n");
            buffer.append("<tw:Row>\n");
            buffer.append("<tw:Column>\n");
            // The control id "bg0" and button id "ok" combine to "bg0_ok", the hint, expression
            // and metadata id given to the OK button in createCoach.
            buffer.append("<tw:Control tw:id=\"bg0\">\n");
            buffer.append("<tw:ButtonGroup>\n");
            buffer.append("<tw:Button tw:id=\"ok\" tw:decisionPoint=\"true\">\n");
            buffer.append("<tw:Label>Ok</tw:Label>\n");
            buffer.append("</tw:Button>\n");
            buffer.append("</tw:ButtonGroup>\n");
            buffer.append("</tw:Control>\n");
            buffer.append("</tw:Column>\n");
            buffer.append("</tw:Row>\n");
            buffer.append("</tw:Section>\n");
            buffer.append("</tw:Layout>\n");
            buffer.append("</tw:Form>\n");
            
            SKELETON_COACH_XML = buffer.toString();
        }
        
        return SKELETON_COACH_XML;
    }
    
    private static TWProcessItem createSwitch(TWProcess serviceImpl) throws AlraNoException
    {
    	TWProcessItem pi = null;
		pi = serviceImpl.createProcessItemForTWComponent("Switch", "Switch");
        pi.getLayoutData().setX(200);
        pi.getLayoutData().setY(100);
		pi.setGuid(GUID.generateGUID());
		pi.assignDefaultValues();

		// The start link is redirected to the switch. It must be set first, because the next line
		// changes that link's target port.
		serviceImpl.setStartProcessItem(pi);
		serviceImpl.getStartLink().getToItemPort().setLocationId("leftCenter");
		
		//setup the switch with a single switch condition
		TWSwitchCondition condition = ((TWSwitch)pi.getTWComponentPO()).addSwitchCondition();
		condition.setCondition(SWITCH_CONDITION);
		condition.setVersioningContext(pi.getVersioningContext());
		condition.setGuid(GUID.generateGUID());
		// The single condition gets sequence 1. Its end state id, set below, is the one the
		// connector link reads.
		condition.setSeq(BigDecimal.valueOf(1));
		
		//setup the switch condition with a single end state
		condition.setEndStateId(GUID.generateGUID());
        return pi;
    }    
    
    
    /**
     * Create the SCA Service implementation: a Switch that uses the boolean local variables
     * to decide between invoking the Coach or executing the SCA connector, both leading to the End node.
     */
    @SuppressWarnings("deprecation")
    public static void createSCAServiceImplementation(TWProcess process, boolean isImplemented, VersioningContext vc) throws AlraNoException
    {
        // Layout puts start at x=50, switch at 200, coach and connector stacked at 400 (y=100 and
        // 200), and end at 600.
        TWProcessStartPoint startPoint = process.getStartPoint();
		startPoint.getLayoutData().setX(50);
		startPoint.getLayoutData().setY(100);
    	
    	TWProcessItem exitPoint = process.createProcessItemForTWComponent("ExitPoint", "End");
        exitPoint.getLayoutData().setX(600);
        exitPoint.getLayoutData().setY(100);

        TWProcessVariable variable = process.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(process.getProcessVariables()));
        variable.setHasDefault(true);
        // isImplemented is the only flag whose default comes from the caller. The other three
        // default to true, so the condition's outcome depends on it.
        variable.setDefaultValue(Boolean.toString(isImplemented));
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(IS_IMPLEMENTED);
        
        variable = process.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(process.getProcessVariables()));
        variable.setHasDefault(true);
        variable.setDefaultValue(Boolean.TRUE.toString());
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(IS_IN_SYNC);
        
        variable = process.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(process.getProcessVariables()));
        variable.setHasDefault(true);
        variable.setDefaultValue(Boolean.TRUE.toString());
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(IS_DEPLOYED);
        
        variable = process.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(process.getProcessVariables()));
        variable.setHasDefault(true);
        variable.setDefaultValue(Boolean.TRUE.toString());
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(IS_PROCESS_CENTER);
        
        variable = process.addProcessVariable();
        variable.setClassId(ReferenceHelper.findSystemDataByName(vc, POType.TWClass, "Boolean"));
        variable.setSeq(SequenceComparator.getNextSequenceNumber(process.getProcessVariables()));
        variable.setHasDefault(false);
        variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
        variable.setName(MODIFIED_EXECUTION_SAVE_STATER);
        
        // The switch must exist before the coach and connector, because both link from it to
        // exitPoint.
        TWProcessItem switchPI = createSwitch(process);
        createCoach(process, switchPI, exitPoint,vc);
        createSCAConnector(process, switchPI, exitPoint,vc);
    }

    /**
     * Returns an index-appended name if the supplied candidate already exists in the supplied
     * siblings collection.  The siblings parameter may or may not contain name-bearing
     * objects; names are determined for the types listed in {@link #getName}.
     * If candidate already exists in the siblings list, the method tries to return
     * candidate appended with an incrementing index, until it finds one not used by the
     * siblings list.
     *
     * Returns an empty string if candidate equals "" in the case where messageKeyForDefaultName
     * equals null.
     *
     * @param candidate the candidate name
     * @param siblings the collection the candidate should be unique in
     * @param maxLength the maximum length of the returned string
     * @param messageKeyForDefaultName messageKey of the UI string to use as default name
     *
     * @see #getNames
     * @see #getName
     * @return a String that is unique within the supplied siblings list
     */
    protected static String getUniqueName(String candidate,
                                        Collection<?> siblings,
                                        String messageKeyForDefaultName,
                                        int maxLength) {
        StringBuilder name = new StringBuilder();

        // A null candidate with a null messageKeyForDefaultName reaches append(null), which
        // appends the text "null".
        if ((candidate == null || candidate.equals(""))
                && messageKeyForDefaultName != null) {
            name.append(messageKeyForDefaultName);
        } else {
            name.append(candidate);
        }
        //
        // Initially truncate string if required.
        //
        if (name.length() > maxLength) {
            // Cut before checking siblings, so the comparison uses the name as it will be
            // returned.
            name.delete(maxLength, name.length());
        }

        //
        // If siblings are specified, use them to construct a unique name.
        //
        if (siblings != null) {
            List<String> siblingNames = getNames(siblings);

            //
            // If name contained in siblings list, find unique suffix.
            //
            if (siblingNames.contains(name.toString())) {
                String index = null;

                // Only suffixes 0 to 999 are tried. If all are taken, the loop ends with the last
                // suffix removed and returns the (possibly cut) base.
                for (int i = 0; i < 1000; i++) {
                    index = String.valueOf(i);
                    name.append(index);

                    //
                    // If name too long, truncate.
                    //
                    if (name.length() > maxLength) {
                        // Cut characters from the end of the base so the suffix still fits. With
                        // maxLength 10, "abcdefghij" plus "0" is 11 long; baseLen 10 and extraLen
                        // 1 delete index 9, giving "abcdefghi0".
                        int baseLen = name.length() - index.length();
                        int extraLen = name.length() - maxLength;

                        name.delete(baseLen - extraLen, baseLen);
                    }

                    if (!siblingNames.contains(name.toString())) {
                        break;
                    }

                    // Strip the suffix before the next try. A base shortened above stays short, so
                    // "abcdefghi" is then tried with "1".
                    name.delete(name.length() - index.length(), name.length());
                }
            }
        }

        return name.toString();
    }

    /**
     * Returns a list of objects' names.  Only objects of a type specified in the javadocs for
     * {@link #getName} yield a name.
     *
     * @param namedElements list of objects that may or may not have names
     * @return list of Strings or an empty list; elements without a name are not added
     */
    private static List<String> getNames(Collection<?> namedElements) {
        // Null elements and elements of types getName does not recognise add no entry, so the list
        // may be shorter than the input.
        List<String> names = new ArrayList<String>(namedElements.size());
        String thisName = null;
        for (Object thisElement : namedElements) {
            thisName = getName(thisElement);
            if (null != thisName) {
                names.add(thisName);
            }
        }
        return names;
    }

    /**
     * Returns object's name.  This method works with the following types of
     * objects:
     * <ul>
     * <li>String</li>
     * <li>NamedPO</li>
     * <li>BpmnLocalVariable</li>
     * <li>BPDObjectImplAG</li>
     * <li>TWClassProperty</li>
     * </ul>
     * <p>
     * If the object is not one of the above objects, it is ignored.
     * @param namedElement object that may or may not have an retrievable name
     * @return the object's name or null if object is null or no name can be acquired either
     *   because null is passed in or object isn't a recognized type
     */
    private static String getName(Object namedElement) {
        // Checks run in this order, so an object that is several of these types is named by the
        // first match.
        if (namedElement instanceof String) {
            return (String) namedElement;
        }
        if (namedElement instanceof NamedPO) {
            return ((NamedPO) namedElement).getName();
        }
        if (namedElement instanceof BpmnLocalVariable) {
            return ((BpmnLocalVariable) namedElement).getName();
        }
        if (namedElement instanceof BPDObjectImplAG) {
            return ((BPDObjectImplAG) namedElement).getName();
        }
        if (namedElement instanceof TWClassProperty) {
            return ((TWClassProperty) namedElement).getName();
        }
        // Null input also lands here, because instanceof is false for null.
        return null;
    }

}
