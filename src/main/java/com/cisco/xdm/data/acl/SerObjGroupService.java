/*
 * Holds one tcp, udp or tcp-udp entry of a service object group: a command name plus a source and
 * a destination port spec, each kept either as an operator with one port or as a two-port range.
 * populate fills the fields from one parsed CmdValues, and the flags record which form was found.
 * equals compares every field, so ServiceObjGroup can match a parsed delete command against the
 * entries it already holds.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.xdm.commonutils.MiscUtils;
import com.cisco.xdm.data.base.XDMObject;

public class SerObjGroupService  extends XDMObject {
	
		
	/**
	 * The command name given to the constructor; ServiceObjGroup passes "tcp", "udp" or "tcp-udp".
	 */
	private   String serName ;
		private   String sourceOperator ;
		private   String  sourcePort;
		/**
		 * Set true only by populate when the command has a SOURCE key, or by setSource.
		 */
		private   boolean  isSource ; 
		private   String  sourcerangePort1 ;
		private   String  sourcerangePort2 ;
		private   String  destOperator ;
		private   String  destPort;
		/**
		 * When true, the range port fields hold the spec and the operator and port fields stay
		 * unset, and the reverse when false; the destination flag works the same way.
		 */
		private   boolean  isSourceRange ; 
		private   boolean  isDestRange ; 
		private   String  destrangePort1 ;
		private   String  destrangePort2 ;
		public   SerObjGroupService(String serName) {
			this.serName = serName ;
			
		}
		public String getDestOperator() {
			return destOperator;
		}
		public String getDestPort() {
			return destPort;
		}
		public String getDestrangePort1() {
			return destrangePort1;
		}
		public String getDestrangePort2() {
			return destrangePort2;
		}
		public String getSerName() {
			return serName;
		}
		public String getSourceOperator() {
			return sourceOperator;
		}
		public String getSourcePort() {
			return sourcePort;
		}
		public String getSourcerangePort1() {
			return sourcerangePort1;
		}
		public String getSourcerangePort2() {
			return sourcerangePort2;
		}
		public boolean isDestRange() {
			return isDestRange;
		}
		public boolean isSource() {
			return isSource;
		}
		public boolean isSourceRange() {
			return isSourceRange;
		}
				/**
				 * Fields are only ever assigned here, never cleared, so a second call on the same
				 * object keeps values that the new command does not overwrite.
				 */
				public void populate(CmdValues cmdVals) {
			
					CmdValues eachCmdValue= cmdVals;
					String cmdName = eachCmdValue.getCmdName();
					// With SOURCE present, the source and destination specs are read separately,
					// each picking range or operator form from its own SRRANGE or DERANGE key.
					if(eachCmdValue.containsKey("SOURCE")){
						 isSource = true;
						 if(eachCmdValue.containsKey("SRRANGE")){
							 isSourceRange = true;
							 sourcerangePort1 = eachCmdValue.getValue("SOURCERANGEPORT1");
							 sourcerangePort2 = eachCmdValue.getValue("SOURCERANGEPORT2");
						  }
						  else{
							sourceOperator = eachCmdValue.getValue("SROPERATOR");
							sourcePort = eachCmdValue.getValue("SOURCEPORT1"); 
						  }
						  if(eachCmdValue.containsKey("DERANGE")){
								 isDestRange = true;
							 destrangePort1 = eachCmdValue.getValue("DESTRANGEPORT1");
							 destrangePort2 = eachCmdValue.getValue("DESTRANGEPORT2");
						  }
						  else{
							destOperator = eachCmdValue.getValue("DEOPERATOR");
							destPort = eachCmdValue.getValue("DESTPORT1");
						  }
					}
					// Without a source part, the single port spec is the destination
					else if(eachCmdValue.containsKey("SRRANGE")){
							 // Here the SOURCE* keys carry the destination values, so a command
							 // with only a range ends with isSource false, isDestRange true and
							 // both destination range ports set.
							 isDestRange = true;
						 destrangePort1 = eachCmdValue.getValue("SOURCERANGEPORT1");
						 destrangePort2 = eachCmdValue.getValue("SOURCERANGEPORT2");
					  }
					  else{
						// The operator-form destination is read from the SROPERATOR and
						// SOURCEPORT1 keys.
						destOperator = eachCmdValue.getValue("SROPERATOR");
						destPort = eachCmdValue.getValue("SOURCEPORT1");
					  }
				}
				
		// the same protocol and ports
		public boolean equals(Object obj) {
			// A null argument also fails this check and returns false.
			if (!(obj instanceof SerObjGroupService))
				return false;
			SerObjGroupService o = (SerObjGroupService)obj;
			// The flags are compared too, so two entries with equal port strings but a different
			// source or range flag do not match.
			return MiscUtils.isStringEquals(serName, o.serName) && isSource == o.isSource
				&& isSourceRange == o.isSourceRange && isDestRange == o.isDestRange
				&& MiscUtils.isStringEquals(sourceOperator, o.sourceOperator) && MiscUtils.isStringEquals(sourcePort, o.sourcePort)
				&& MiscUtils.isStringEquals(sourcerangePort1, o.sourcerangePort1) && MiscUtils.isStringEquals(sourcerangePort2, o.sourcerangePort2)
				&& MiscUtils.isStringEquals(destOperator, o.destOperator) && MiscUtils.isStringEquals(destPort, o.destPort)
				&& MiscUtils.isStringEquals(destrangePort1, o.destrangePort1) && MiscUtils.isStringEquals(destrangePort2, o.destrangePort2);
		}
		
		/**
		 * Each setter changes one field only; keep the range flags in line with which fields are
		 * set, because equals compares all of them.
		 */
		public void setDestOperator(String destOperator) {
			this.destOperator = destOperator;
		}
		public void setDestPort(String destPort) {
			this.destPort = destPort;
		}
		public void setDestRange(boolean isDestRange) {
			this.isDestRange = isDestRange;
		}
		public void setDestrangePort1(String destrangePort1) {
			this.destrangePort1 = destrangePort1;
		}
		public void setDestrangePort2(String destrangePort2) {
			this.destrangePort2 = destrangePort2;
		}
		public void setSerName(String serName) {
			this.serName = serName;
		}
		public void setSource(boolean isSource) {
			this.isSource = isSource;
		}
		public void setSourceOperator(String sourceOperator) {
			this.sourceOperator = sourceOperator;
		}
		public void setSourcePort(String sourcePort) {
			this.sourcePort = sourcePort;
		}
		public void setSourceRange(boolean isSourceRange) {
			this.isSourceRange = isSourceRange;
		}
		public void setSourcerangePort1(String sourcerangePort1) {
			this.sourcerangePort1 = sourcerangePort1;
		}
		public void setSourcerangePort2(String sourcerangePort2) {
			this.sourcerangePort2 = sourcerangePort2;
		}
		
	}
