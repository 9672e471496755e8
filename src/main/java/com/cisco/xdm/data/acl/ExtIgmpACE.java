/*
 * Models an extended access-control entry for IGMP, where a rule can name an IGMP type as a number
 * in _igmpType or as a message name in _igmpMessage. -1 and null mark those fields unset. Wherever
 * both are set, the number wins, because generateAceCmd, getService, toCLI, toCLI1 and
 * toFormatedString all test _igmpType first. populate fills the fields from parsed command values,
 * the setters validate input and mark the entry modified, and equals compares the fields along
 * with the inherited ExtendedACE fields.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.common.PortMap;

/**
 * Has no ports, so every rendered form goes straight from source address to destination address.
 */
public class ExtIgmpACE extends ExtendedACE implements Cloneable {
	
	/**
	 * -1 means no numeric type. setIgmpType only accepts values up to 0xf.
	 */
	private int _igmpType = -1;
	/**
	 * null or empty means no message. A message is only emitted when _igmpType is -1.
	 */
	private String _igmpMessage = null;

	public ExtIgmpACE() {
		// Type code 5 and the protocol igmp, which setProtocol never lets change.
		_aceType = 5;
		_protocol = "igmp";
	}

	public Object clone() {
		ExtIgmpACE newObj = (ExtIgmpACE) super.clone();
		return newObj;
	}

	/**
	 * Against a type-0 entry, or a foreign entry that is not ip, the result is 2. Against another
	 * IGMP entry it uses the overload below. Against an ip entry the inherited 0 becomes 3, 1
	 * becomes 6, and other values pass through.
	 */
	public int compare(ACEInterface aceRule) {
		if (((StandardACE) aceRule)._aceType == 0) {
			return 2;
		} else if (aceRule instanceof ExtIgmpACE) {
			// Two Protocol types are the same	- in IGMP class
			ExtIgmpACE ace = (ExtIgmpACE) aceRule;
			return compare(ace);
		} else if ((aceRule instanceof ExtendedACE) && ((ExtendedACE) aceRule).getProtocol().equals("ip")) {
			int superCompResult = super.compare(aceRule);
			if (superCompResult == 0) {
				return 3;
			} else if (superCompResult == 1) {
				return 6;
			} else {
				return superCompResult;
			}
		} else {
			return 2;
		}
	}

	/**
	 * Delegates straight to ExtendedACE.compare, so the IGMP type and message take no part in this
	 * result.
	 */
	protected int compare(ExtIgmpACE aceRule) {

		return super.compare(aceRule);
	}

	/**
	 * IGMP fields are copied only from another ExtIgmpACE. From any other entry they keep their
	 * current values.
	 */
	public void copy(ACEInterface ace) {
		super.copy(ace);
		if (ace instanceof ExtIgmpACE) {
			ExtIgmpACE tempAce = (ExtIgmpACE) ace;
			_igmpType = tempAce._igmpType;
			_igmpMessage = tempAce._igmpMessage;
		}
	}

	/**
	 * Type numbers must match exactly, and the messages must both be null or be equal strings. An
	 * empty message therefore does not equal a null one.
	 */
	protected boolean equals(ExtIgmpACE ace) {
		boolean cmpVal = super.equals(ace) && _igmpType == ace._igmpType;
		if(_igmpMessage != null) {
			cmpVal = cmpVal && _igmpMessage.equals(ace._igmpMessage);
		} else {
			cmpVal = cmpVal && ace._igmpMessage == null;
		}
		return cmpVal;
	}

    /**
     * Only the exact same runtime class can be equal, checked before the typed equals.
     */
    public boolean equals(Object obj) {
        if ((obj != null) && obj.getClass().equals(this.getClass())) {
            ExtIgmpACE ace = (ExtIgmpACE) obj;
            return equals(ace);
        } else {
            return false;
        }
    }

	protected CmdValues generateAceCmd() {
		// Adds IGMP-TYPE with the decimal number when one is set, or else IGMP-MESSAGE. populate
		// reads back the same two keys.
		CmdValues cmdVal = super.generateAceCmd();
		if (_igmpType != -1) {
			cmdVal.addValue("IGMP-TYPE", String.valueOf(_igmpType));
		}else if(_igmpMessage != null && _igmpMessage.length() != 0) {
			cmdVal.addValue("IGMP-MESSAGE", _igmpMessage);
		}
		return cmdVal;
	}

	public String getIgmpMessage() {
		return _igmpMessage;
	}

	public int getIgmpType() {
		return _igmpType;
	}

	/**
	 * Type 3 gives "3/igmp", a message alone gives the message plus "/igmp", and neither gives
	 * "igmp".
	 */
	public String getService() {
		StringBuffer tempString = new StringBuffer();
		if (_igmpType != -1) {
			tempString.append(String.valueOf(_igmpType)).append("/igmp");
		}else if(_igmpMessage != null && _igmpMessage.length() != 0) {
			tempString.append(_igmpMessage).append("/igmp");
		}else {
		    tempString.append("igmp");
		}
		return tempString.toString();
	}

	public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException {
		// IGMP-TYPE is parsed as a decimal int, so a non-numeric value throws
		// NumberFormatException. _igmpMessage is overwritten on every call and becomes null when
		// the key is absent, while _igmpType keeps its old value in that case.
		super.populate(config, cmdVal);
		String temp = cmdVal.getValue("IGMP-TYPE");
		if (temp != null) {
			_igmpType = Integer.parseInt(temp);
		}
		_igmpMessage = cmdVal.getValue("IGMP-MESSAGE");
		// Either IGMP field being set casts the parent to ACLBase and marks it unsupported.
		if((_igmpMessage != null) || (_igmpType != -1)) {
			((ACLBase)getParent()).setUnSupported();	
		}

	}

	/**
	 * Looks the name up in PortMap.igmpTypeTable. An unknown name returns false and changes
	 * nothing; a known one stores the looked-up number in _igmpType and marks the entry modified.
	 */
	public boolean setIgmpMessage(String igmpMessage) {
		int temp = PortMap.findValueByKey(igmpMessage, PortMap.igmpTypeTable);
		if(temp == -1) {
			return false;
		}
		_igmpType = temp;
		setModified();
		return true;
	}

	/**
	 * Values above 0xf (15) are rejected with false. An accepted value also clears any message to
	 * null, so the number alone describes the type.
	 */
	public boolean setIgmpType(int igmpType) {
		if (igmpType > 0xf) {
			return false;
		}
		_igmpType = igmpType;
		_igmpMessage = null;
		setModified();
		return true;
	}

	/**
	 * Always returns false, keeping the protocol fixed at igmp.
	 */
	public boolean setProtocol(String protocol) {
		return false;
	}

	/**
	 * Order is action, protocol, source, destination, the IGMP type or message, then dscp,
	 * precedence, tos, log, log-input, fragments, time-range and reflect.
	 */
	public String toCLI() {
		StringBuffer tempString = new StringBuffer();
		if (_bGrant == false) {
			tempString.append("deny");
		} else {
			tempString.append("permit");
		}
		tempString.append(" ").append(_protocol);
		tempString.append(" ").append(_source.toCLI());
		tempString.append(" ").append(_destAddress.toCLI());
		if (_igmpType != -1) {
			tempString.append(" ").append(String.valueOf(_igmpType));
		}else if(_igmpMessage != null && _igmpMessage.length() != 0) {
			tempString.append(" ").append(_igmpMessage);
		}
		if (_dscp != null && _dscp.length() != 0) {
			tempString.append(" ").append("dscp").append(" ").append(_dscp);
		}
		if (_precedence != null && _precedence.length() != 0) {
			tempString.append(" ").append("precedence").append(" ").append(_precedence);
		}
		if (_tos != null && _tos.length() != 0) {
			tempString.append(" ").append("tos").append(" ").append(_tos);
		}
		if (_bLog == true) {
			tempString.append(" ").append("log");
		}
		if (_bLogInput == true) {
			tempString.append(" ").append("log-input");
		}
		if (_bFragments == true) {
			tempString.append(" ").append("fragments");
		}
		if (_timeRange != null && _timeRange.length() != 0) {
			tempString.append(" ").append("time-range").append(" ").append(_timeRange);
		}
		if (_reflectACLName != null && _reflectACLName.length() != 0) {
			tempString.append(" ").append("reflect").append(" ").append(_reflectACLName);
		}
		return tempString.toString();
	}

    /**
     * Readable sentence form. The IGMP type appears as "Igmp Type" followed by the number or the
     * message. flag makes the first option start with "with " and each later one with ", ".
     */
    public String toCLI1() {
        StringBuffer tempString = new StringBuffer();
        boolean flag= false;
        if (_bGrant == false) {
            tempString.append("deny all ");
        } else {
            tempString.append("permit all ");
        }
        tempString.append(_protocol).append(" traffic");
        tempString.append(" from ").append(_source.toCLI());
        tempString.append(" to ").append(_destAddress.toCLI()).append(" ");
        if (_igmpType != -1) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("Igmp Type ").append(String.valueOf(_igmpType));
        }else if(_igmpMessage != null && _igmpMessage.length() != 0) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("Igmp Type ").append(_igmpMessage);
        }
        if (_dscp != null && _dscp.length() != 0) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("dscp").append("=").append(_dscp);
            flag = true;
        }
        if (_precedence != null && _precedence.length() != 0) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("precedence").append(" = ").append(_precedence);
        }
        if (_tos != null && _tos.length() != 0) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("tos").append(" = ").append(_tos);
        }
        if (_bLog == true) {
            if(flag) {
                tempString.append(", ");
            } else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("log");
        }
        if (_bLogInput == true) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("log-input");
        }
        if (_bFragments == true) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("fragments");
        }
        if (_timeRange != null && _timeRange.length() != 0) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("time-range").append(" = ").append(_timeRange);
        }
        if (_reflectACLName != null && _reflectACLName.length() != 0) {
            if(flag) {
                tempString.append(", ");
            }
            else {
                tempString.append("with ");
                flag = true;
            }
            tempString.append("reflect").append(" = ").append(_reflectACLName);
        }
        return tempString.toString();
    }

    public String toFormatedString(){
        // Starts with the type or message followed by "/igmp,", or "igmp," alone, then adds
        // comma-terminated value/keyword tokens. For example, type 3 with log gives "3/igmp,log,".
        StringBuffer tempString = new StringBuffer();
        if (_igmpType != -1) {
            tempString.append(String.valueOf(_igmpType)).append("/igmp,");
        } else if (_igmpMessage != null && _igmpMessage.length() != 0) {
            tempString.append(_igmpMessage).append("/igmp,");
        } else {
            tempString.append("igmp,");
        }

        if (_dscp != null && _dscp.length() != 0) {
            tempString.append(_dscp).append("/").append("dscp").append(",");
        }
        if (_precedence != null && _precedence.length() != 0) {
            tempString.append(_precedence).append("/").append("precedence").append(",");
        }
        if (_tos != null && _tos.length() != 0) {
            tempString.append(_tos).append("/").append("tos").append(",");
        }
        if (_bLog == true) {
            tempString.append("log").append(",");
        }
        if (_bLogInput == true) {
            tempString.append("log-input").append(",");
        }
        if (_bFragments == true) {
            tempString.append("fragments").append(",");
        }
        if (_timeRange != null && _timeRange.length() != 0) {
            tempString.append(_timeRange).append("/").append("time-range").append(",");
        }
        if (_reflectACLName != null && _reflectACLName.length() != 0) {
            tempString.append(_reflectACLName).append("/").append("reflect").append(",");
        }
        return tempString.toString();    
    }

}
