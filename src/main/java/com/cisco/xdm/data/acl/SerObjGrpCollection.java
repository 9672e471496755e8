package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMHashCollection;
import com.cisco.xdm.data.base.XDMObject;

/**
 * ServiceObjGrpCollect Class holds the collection of Service Obj Group Object.
 * 
 * 
 */
public class SerObjGrpCollection extends XDMHashCollection {

	/**
	 * default constructor
	 */
	public SerObjGrpCollection() {

	}

	/**
	 * @param parent
	 *            parent of the collection
	 */
	public SerObjGrpCollection(XDMObject parent) {
		super(parent);
	}

	/**
	 * Groups are keyed by name, so adding a group with an existing name replaces the earlier one.
	 * The group is re-parented to this collection and the collection is marked modified.
	 */
	public void addSerObjGroup(ServiceObjGroup sg){
		sg.setParent(this);
		put(sg.getGroupName(),sg);
		setModified();
	}
	
	
	//Builds the service object groups from the config values.
		public void populate(ConfigValues cfgvals,CmdValues cmdVal) throws XDMException{
			
			//Check if the confignValues object passed is not null
			if(cfgvals!=null){
				
				String sergrpName=null;

				ServiceObjGroup serObjGrp = null;

				int numberOfCmds = cfgvals.numCmds();
				for(int i=0;i<numberOfCmds;i++){	
				   //Get each cmdValues object from configValues objec
				 
				   CmdValues eachCmdValue = cfgvals.getCmdValues(i);
				   // Only object-group commands with the SERVICE key are taken; all other commands
				   // are skipped.
				   if(eachCmdValue.getCmdName().equals("object-group")&& eachCmdValue.containsKey("SERVICE")){
					  sergrpName=eachCmdValue.getValue("SERGRP_NAME");
					  serObjGrp = new ServiceObjGroup(sergrpName);
					  serObjGrp.populate(eachCmdValue.getModeCmdsValues(),eachCmdValue );
					  // Unlike addSerObjGroup, this neither sets the parent nor marks the
					  // collection modified. A repeated name replaces the earlier group.
					  super.put(sergrpName, serObjGrp);
				   }
				       
				}
			}
		}/*End of populate  */
		
		//Applies added or removed service object groups from the config values.
				public void populateFromStream(ConfigValues cfgvals){

					//Check if the confignValues object passed is not null
					if(cfgvals!=null){
						int action=0;
						String sergrpName=null;
						ServiceObjGroup serObjGrp = null;
						CmdValues eachCmdValue=null;
						
						int numberOfCmds = cfgvals.numCmds();
						for(int i=0;i<numberOfCmds;i++){	
						   //Get each cmdValues object from configValues objec
						 
						   eachCmdValue = cfgvals.getCmdValues(i);
						   if(eachCmdValue.getCmdName().equals("object-group") && eachCmdValue.containsKey("SERVICE")){
							   
							   action=eachCmdValue.getAction();
							   // Action 1 adds or merges and action 2 removes the whole group.
							   // Other actions are ignored.
							   if(action == 1){
								   //If the action is add 
								   
								  sergrpName=eachCmdValue.getValue("SERGRP_NAME");
								  /*
								   * Check whether the object group with this name already exists
								   */
								  if(super.get(sergrpName)!=null){
									  Log.getInstance().debug("SerObjGrpCollection:populateFromStream:New service object "+sergrpName+" going to be created from CP ");
										// An existing group is reused, so the streamed mode
										// commands merge into its current members instead of
										// starting over.
										serObjGrp = (ServiceObjGroup)super.get(sergrpName);

								  }
								  else{
									  //Else create an entry in the hash table.	
									  serObjGrp =  new ServiceObjGroup(sergrpName);
									  super.put(sergrpName, serObjGrp);

								  }
										serObjGrp.populateFromStream(eachCmdValue.getModeCmdsValues(),eachCmdValue);
							   }
							   else if(action == 2){
								   //If the command comming is a remove command from CP.
								   sergrpName=eachCmdValue.getValue("SERGRP_NAME");
								   // Removes the whole group by name without reading its mode
								   // commands.
								   super.remove(sergrpName);//Remove the object matching this key.
							   }
							}
					       
					}
				}
				}/*End of populateFromStream  */
		
}
