/*
 * Adds coach-specific behaviour on top of the generated coach persistence class. Buttons are read
 * as a null-free list sorted by ButtonComparator, and that list feeds end states, custom-button
 * listing, end-state display and name-uniqueness checks. Removing or unlisting a button also
 * removes its end state. On import, overlay may turn a layoutData value into a new empty XSL
 * managed asset with a collision-free name and fall back to a fixed layout. When dependencies
 * change, references are rewritten as text inside the CoachDesignerXML resources.
 */
package com.alvilin.component.coach.persistence;

import com.gartaro.langutil.StringUtilities;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.autogen.CoachAutoGen;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.jdom.Element;

public class Coach extends CoachAutoGen implements UniqueNameContext
{
   /**
      Logger for this class.
    */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

   private static final String CLASS_NAME = Coach.class.getName();


   /**
    * Maps the sequence value of each special button to its display rank, used only when two
    * special buttons are compared; ranks put Back first, then Forward, Stop, Postpone and Help.
    */
   private static Map<BigDecimal,BigDecimal> specialButtonsDisplayOrder = new HashMap<BigDecimal,BigDecimal>();


   /**
    * Special buttons use fixed negative sequences, so the comparator places them after every
    * positive-sequence custom button.
    */
   public static final BigDecimal HELP_BUTTON_SEQ = BigDecimal.valueOf(-1);
   public static final BigDecimal STOP_BUTTON_SEQ = BigDecimal.valueOf(-2);
   public static final BigDecimal BACK_BUTTON_SEQ = BigDecimal.valueOf(-3);
   public static final BigDecimal FORWARD_BUTTON_SEQ = BigDecimal.valueOf(-4);
   public static final BigDecimal POSTPONE_BUTTON_SEQ = BigDecimal.valueOf(-5);

   /**
    * Guid of the default Coach layout.
    */
   public static final String COACH_DESIGNER_LAYOUT_GUID = "guid:562c5e319b0abdba:a1d638:101872107a5:-8000";

   static {
      // Example: Back has sequence -3 but rank -5, so it sorts before Help (sequence -1, rank -1)
      // even though -3 is less negative than -5 in sequence terms only after remapping.
      specialButtonsDisplayOrder.put(BACK_BUTTON_SEQ, BigDecimal.valueOf(-5));
      specialButtonsDisplayOrder.put(FORWARD_BUTTON_SEQ, BigDecimal.valueOf(-4));
      specialButtonsDisplayOrder.put(STOP_BUTTON_SEQ, BigDecimal.valueOf(-3));
      specialButtonsDisplayOrder.put(POSTPONE_BUTTON_SEQ, BigDecimal.valueOf(-2));
      specialButtonsDisplayOrder.put(HELP_BUTTON_SEQ, BigDecimal.valueOf(-1));
   }

   @Override
   public List<EndState> getEndStates() throws AlraNoException
   {
   	// End states come from the sorted button list, so their order follows ButtonComparator.
   	List<EndState> result = new ArrayList<EndState>();

      Collection<CoachButton> buttons = getCoachButtons();

   	for (CoachButton button : buttons) {
        // buttons in record state 2 are left out
        boolean isEndStateVisible = (button.getRecordState() != RECORD_STATE_DELETED);

   		// Only include buttons that are displayed or special
   		if (isEndStateVisible && (button.getIsDisplayed() || button.getIsSpecial())) {
   			EndState endState = new EndState(button.getEndStateId(), button.getButtonLabel());
   			result.add(endState);
         }
   	}

      return result;
   }

   /**
    * Factory method that creates a Coach button.
    * @return created button.
    */
   public CoachButton addButton() 	{   	  
   	CoachButton btn = new CoachButton(this);
      // The coach itself is passed as the naming context, so label uniqueness is judged by
      // isUnique below.
      btn.setButtonLabel(UniqueNameGenerator.getInstance().generateUniqueName(this, btn, "buttonLabel", false));
   	addCoachButton(btn);
   	return btn;
   }


   public CoachResource addResource() {
   	   CoachResource adding = new CoachResource(this);
   	   // New resources always start as Text/HTML with the virtual name Message1, even when one
   	   // with that name already exists.
   	   adding.setType("Text/HTML");
   	   adding.setVirtualName("Message1");
   	   addCoachResource(adding);
   	   return adding;
   }


   @Override
   public Object getPropertyValue(String propertyName) {
   	 // Exposes the three button and resource lists under property names; any other name goes to
   	 // the superclass.
   	 if("coachResources".equals(propertyName))
   	   return getCoachResources();
   	 if("coachButtons".equals(propertyName))
   	   return getCoachButtons();
   	 if("customCoachButtons".equals(propertyName))
   	   return getCustomCoachButtons();
   	 return super.getPropertyValue(propertyName);
  }

   /**
    * Returns the list of coach buttons visible to users. That means all buttons excepts the special ones.
    * @return list of coach buttons
    */
   public List getCustomCoachButtons() {
	  // Works on the sorted copy from getCoachButtons, so removing special buttons keeps the
	  // remaining custom buttons in display order.
	  List<CoachButton> buttons = new ArrayList<CoachButton>(getCoachButtons());
      Collections.sort(buttons, new ButtonComparator());
	  Iterator<CoachButton> iter = buttons.iterator();
	  while(iter.hasNext()) {
         CoachButton btn = iter.next();
	     if(btn.getIsSpecial())
	       iter.remove();
	  }
      return buttons;
   }

   @Override
   public List<CoachButton> getCoachButtons()
   {
      // Copies the inherited list before removing null entries and sorting, so the underlying
      // collection is not reordered or changed.
      List<CoachButton> buttons =
         new ArrayList<CoachButton>(super.getCoachButtons());
      Iterator<CoachButton> iter = buttons.iterator();
      while (iter.hasNext())
      {
         CoachButton btn = iter.next();
         if (btn == null)
            iter.remove();
      }

      Collections.sort(buttons, new ButtonComparator());
      return buttons;
   }

   /**
    * Orders buttons by sequence: a null sequence sorts last; two special buttons compare by their
    * mapped display rank. Same-sign sequences compare numerically; otherwise the higher sign comes
    * first. Example: sequences 3 and -2 have signs 1 and -1, so 3 sorts first.
    */
   private class ButtonComparator implements Comparator<CoachButton> {
      @Override
      public int compare(CoachButton cond1, CoachButton cond2) {
          BigDecimal seq1 = cond1.getSeq();
          BigDecimal seq2 = cond2.getSeq();

          if(seq1 == null)
             return 1;
          if(seq2 == null)
             return -1;

          if(cond1.getIsSpecial() && cond2.getIsSpecial()) {
             BigDecimal display1 = specialButtonsDisplayOrder.get(seq1);
             BigDecimal display2 = specialButtonsDisplayOrder.get(seq2);
             return display1.compareTo(display2);
          }
          if(seq1.signum() == seq2.signum())
            return seq1.compareTo(seq2);

          return (seq1.signum() > seq2.signum()) ? -1 : 1;
      }
   }

   @Override
   public TWComponentPO cloneTWComponentPO() throws AlraNoException {
      return (TWComponentPO)clonePO();
   }

   private transient ScriptCache compiledScripts;

   /**
    * The cache is transient and built lazily, so it is rebuilt on first use after deserialization;
    * synchronization stops two threads from creating separate caches.
    */
   public synchronized ScriptCache getCompiledJSCache() {
      if(compiledScripts == null)
      {
         compiledScripts = new ScriptCache(TWConfiguration.getInstance().
             getCommon().getJavascriptEngine().getCoachOptimizationLevel());
      }
      return compiledScripts;
   }


   @Override
   public void assignDefaultValues(String processItemName) throws AlraNoException {
      setTitle(processItemName);

      // The layout name comes from the DefaultLayout parameter of the Coach component
      // configuration; if no layout has that name, the layout stays unset and requiredFieldsFilled
      // reports false.
      String defaultLayoutName = TWConfiguration.getInstance().getCommon().getProcessItemComponents().
      getComponentByName("Coach").getParameterValue("DefaultLayout");

      Reference<POType.Layout> defaultLayout = ReferenceHelper.getLayoutByName(getVersioningContext(), defaultLayoutName);
      if(defaultLayout != null) {
         setLayoutRef(defaultLayout);
      }
   }
   
   @Override
   public boolean requiredFieldsFilled() {
	   return this.getTitle() != null &&
	   		this.getLayoutRef() != null;
   }

	@Override	
	public String displayEndState(EndState state) {
		// Display text falls back in order: a placeholder naming the missing id, then the label,
		// then the hint, then the superclass text.
		CoachButton button = getCoachButtonForEndState(state);
		if (button == null) {
			return "<missing button id='" + state.getId() + "'>";
		} else if (button.getButtonLabel() != null) {
			return button.getButtonLabel();
		} else if (button.getButtonHint() != null) {
			return button.getButtonHint();
		}
		return super.displayEndState(state);
	}
	
	public CoachButton getCoachButtonForEndState(EndState state) {
		for (CoachButton cb : getCoachButtons()) {
			// Returns the first button whose end-state id equals the state's id, scanning in
			// sorted order.
			if (cb.getEndStateId().equals(state.getId())) {
				return cb;
			}
		}
		return null;
	}	

	@Override
	public void removeCoachButton(CoachButton button) {
		super.removeCoachButton(button);
		removeEndState(new EndState(button.getEndStateId(), button.getButtonLabel()));
	}
	
	@Override
	public void unlistCoachButton(CoachButton button) {
		super.unlistCoachButton(button);
		removeEndState(new EndState(button.getEndStateId(), button.getButtonLabel())); 
	}

	@Override
	public boolean isUnique(String name, Object source, String propertyName)
	{
		// The source may be a button instance or the CoachButton class itself; with the class, no
		// button is excluded from the comparison. Labels match case-sensitively, and sources of
		// any other kind are always treated as unique.
		if ((source instanceof CoachButton) || (source == CoachButton.class))
      {
         for (CoachButton btn : getCoachButtons())
         {
            if ((btn != source) && (btn.getButtonLabel() != null) &&
                  (btn.getButtonLabel().equals(name))) return false;
         }
      }
		return true;
	}
   
   @Override
   public boolean shouldAlwaysSaveExecutionContext() {
      return true;
   }

   @Override
   public void overlay(Element element,
         ExportImportContext exportImportContext) throws ExportImportException
   {
      super.overlay(element, exportImportContext);
      // These steps run only when the import context asks for a coach transform.
      if (exportImportContext.isCoachTransformRequired())
      {
         Element xslElement = ExportImportUtil.getChildElement(element, "layoutData");
         if (xslElement != null)
         {
            generateXslOverrideAsset(exportImportContext.getVersioningContext(), xslElement.getTextTrim());
         }
         
         if (getLayoutRef() == null)
         {
            Reference<POType.Layout> layoutRef = ReferenceHelper.findSystemDataByGuid(exportImportContext.getVersioningContext(), POType.Layout, COACH_DESIGNER_LAYOUT_GUID);
            setLayoutRef(layoutRef);
         }
      }
   }
   
   
   /**
    * Reduces a path to a bare name: it keeps the text after the last forward or back slash, then
    * cuts at the first dot. Example: a/b\Cover.v2.xsl gives last slash 1 and backslash 3, so pos
    * 3, then Cover.v2.xsl, then Cover. A trailing slash leaves the path unstripped.
    */
   private String evaluateAssetName(String assetName)
   {
      int slashPos = assetName.lastIndexOf("/");
      int backwardSlashpos = assetName.lastIndexOf("\\");
      
      if (slashPos > -1 || backwardSlashpos > -1)
      {
         int pos = (slashPos > backwardSlashpos) ? slashPos:backwardSlashpos;
         if (pos < assetName.length() - 1)
         {
            assetName = assetName.substring(pos + 1);
         }
      }
      
      if (assetName.contains("."))
      {
         assetName = assetName.substring(0, assetName.indexOf("."));
      }
      
      return assetName;
   }
   
   
   private void generateXslOverrideAsset(VersioningContext context, String assetName) throws ExportImportException
   {
      if (!StringUtilities.isEmpty(assetName))
      {
         assetName = evaluateAssetName(assetName);
         
         // Case-insensitive ordering lets the suffix check below treat Cover2 and COVER2 as the
         // same name.
         Set<String> prefixMatches = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
         List<ManagedAsset> assets = CollectionsFactory.newArrayList();
         boolean conflict = false;
         
         try
         {
            // If the lookup fails, the error is logged and the list stays empty, so no conflict is
            // found and the plain name is used.
            assets = ManagedAssetFactory.getInstance().findAll(context);
         }
         catch (AlraNoException e)
         {
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXC_RETRIEVE_LIST_MNGD_ASSETS", new Object[]{e}, e);
         }
         
         for (ManagedAsset asset : assets)
         {
            String anotherAssetName = evaluateAssetName(asset.getName());
            if (assetName.equalsIgnoreCase(anotherAssetName))
            {
               conflict = true;
            }
            // Collects every asset name that starts with the new name, ignoring case; names
            // shorter than the new name never match.
            if (anotherAssetName.regionMatches(true, 0, assetName, 0, assetName.length()))
            {
               prefixMatches.add(anotherAssetName);
            }
         }
         
         if (conflict)
         {
            // Example: if Cover and Cover2 already exist, suffix 2 is taken, so the new asset
            // becomes Cover3.xsl.
            long suffix = 2;
            while (prefixMatches.contains(assetName + suffix))
            {
               suffix++;
            }
            assetName = assetName + suffix + ".xsl";
         }
         else
         {
            assetName = assetName + ".xsl";
         }
         
         ManagedAsset xslAsset = ManagedAssetFactory.getInstance().createManagedAsset();
         xslAsset.setName(assetName);
         xslAsset.setAssetType(ManagedAsset.AssetType.DESIGN);
         xslAsset.setAssetTypeCode("D");
         xslAsset.setMimeType("application/xslt+xml");

         try
         {
            RepositoryServicesDelegate repoSvc = RepositoryServicesDelegateFactory.getInstance().newInstance();
            
            // The asset is stored with empty content; the returned UUID must be set before the
            // asset record is saved.
            TWUUID twuuid = repoSvc.setAssetData(context, xslAsset, new byte[0]);
            xslAsset.setAssetUuid(twuuid);
            ManagedAssetFactory.getInstance().save(context, xslAsset);
            
            // The reference is found again by name after saving; layoutData is then cleared so the
            // coach points to the XSL asset instead.
            Reference<POType.ManagedAsset> ref = ReferenceHelper.breadthFirstNameSearch(context, POType.ManagedAsset, assetName);
            setXslRef(ref);
            setLayoutData(null);
         }
         catch (AlraNoException e)
         {
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXC_CREATING_EMPTY_MNGD_ASSET", new Object[]{e}, e);
         }
      }
   }

   @Override
   public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
      boolean haveUpdates = super.updateExternalDependencies(dependencyUpdates);
      // The non-short-circuit |= makes the XML resource update run even when the superclass
      // already reported changes.
      haveUpdates |= updateReferencesInXmlResources(dependencyUpdates);
      return haveUpdates;
   }

   private boolean updateReferencesInXmlResources(Map<Reference,Reference> dependencyUpdates) {
      boolean haveUpdates = false;
      for(CoachResource resource: getXmlResources())
      {
         // Each old reference is replaced as its external string form wherever it occurs in the
         // resource text, so one resource may be rewritten several times.
         for( Reference oldRef : dependencyUpdates.keySet()) {
            String oldRefText = Reference.toExternalString(oldRef);
            String newRefText = Reference.toExternalString(dependencyUpdates.get(oldRef));
            if(resource.getResourceData().contains(oldRefText)) {
               resource.setResourceData(resource.getResourceData().replace(oldRefText, newRefText));
               haveUpdates = true;
            }
         }
      }
      return haveUpdates;
   }

   private List<CoachResource> getXmlResources() {
      List<CoachResource> xmlResources = new ArrayList<CoachResource>();
      for (CoachResource resource : getCoachResources()) {
         // Only resources whose virtual name is exactly CoachDesignerXML are searched for
         // reference text.
         if (resource.getVirtualName().equals("CoachDesignerXML"))
            xmlResources.add(resource);
      }
      return xmlResources;
   }
}
