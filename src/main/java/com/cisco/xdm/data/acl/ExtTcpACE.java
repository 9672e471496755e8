/*
 * Models one TCP access-list entry: it extends the UDP entry with seven flags (established, ack,
 * fin, psh, rst, syn, urg) and carries them through each path the entry takes. Parsed command
 * values come in through populate, and edits come in through the setters, each of which calls
 * setModified. Output goes back out as parser command values (generateAceCmd), as a CLI line
 * (toCLI), as readable prose (toCLI1) or as compact summaries (getExtParameters,
 * toFormatedString). The compare methods turn relations with other entries into the parent class's
 * integer result codes, remapping two of them when the other entry is a generic "ip" rule.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;

public class ExtTcpACE extends ExtUdpACE implements Cloneable
{
    /**
     * Each flag maps to one keyword that appears unchanged in the parser values and in every text
     * form below.
     */
    protected boolean _bEstablished;
    protected boolean _bACK;
    protected boolean _bFIN;
    protected boolean _bPSH;
    protected boolean _bRST;
    protected boolean _bSYN;
    protected boolean _bURG;


    /**
     * The type code 3 and port type 1 are set here and are not derived from other fields; copy
     * sets port type 1 again afterwards.
     */
    public ExtTcpACE()
    {
        _aceType = 3;
        _protocol = "tcp";
        _sourcePort.setPortType (1);
        _destPort.setPortType (1);
    }


    /**
     * The flags are primitive booleans, so nothing is added to the parent's cloning here; callers
     * get the clone typed as ExtUdpACE and must cast it to ExtTcpACE themselves.
     */
    public Object clone()
    {
        ExtUdpACE  newObj = (ExtUdpACE) super.clone();

        return newObj;
    }


    /**
     * The argument must be a StandardACE, because it is cast before any type test. A type-0 rule
     * and any unmatched rule type give 2. A generic "ip" extended rule has the parent's result 0
     * remapped to 3 and 1 remapped to 6, while other results pass through; for example, a parent
     * result of 1 against an "ip" rule returns 6.
     */
    public int compare (ACEInterface aceRule)
    {
        if (((StandardACE)aceRule)._aceType == 0)
        {
            return 2;
        }

        else if (aceRule instanceof ExtTcpACE)
        {
            ExtTcpACE ace = (ExtTcpACE)aceRule;

            // ace has static type ExtTcpACE, so this calls the protected overload below rather
            // than this method again.
            return compare (ace);
        }

        else if ((aceRule instanceof ExtendedACE) && ((ExtendedACE)aceRule).getProtocol().equals("ip"))
        {
            // map the generic IP comparison result onto the TCP-specific one
            int superCompResult = super.compare (aceRule);

            if (superCompResult == 0)
                return 3;
            else if (superCompResult == 1)
                return 6;

            return superCompResult;
        }

        return 2;
    }


    /**
     * Any difference in the parent fields or in a single flag gives 2 at once; only fully equal
     * entries reach the parent comparison.
     */
    protected int compare (ExtTcpACE aceRule)
    {
        if (!equals (aceRule))
            return 2;

        return super.compare (aceRule);
    }


    /**
     * The parent copies the shared fields first. The flags are copied only from another TCP entry,
     * so copying from a UDP or IP entry leaves this entry's flags unchanged.
     */
    public void copy (ACEInterface ace)
    {
        super.copy (ace);

        if (ace instanceof ExtTcpACE)
        {
            ExtTcpACE   tempAce = (ExtTcpACE)ace;

            _bACK = tempAce._bACK;
            _bEstablished = tempAce._bEstablished;
            _bFIN = tempAce._bFIN;
            _bPSH = tempAce._bPSH;
            _bRST = tempAce._bRST;
            _bSYN = tempAce._bSYN;
            _bURG = tempAce._bURG;
        }

        // Both port types are forced back to 1 after super.copy, whatever the source entry was, so
        // they match what the constructor set.
        _sourcePort.setPortType (1);
        _destPort.setPortType (1);
    }


    /**
     * Two entries are equal only when the parent's field comparison holds and all seven flags
     * match pairwise.
     */
    protected boolean equals (ExtTcpACE ace)
    {
        return (super.equals (ace) &&
                    _bEstablished == ace._bEstablished &&
                    _bACK == ace._bACK &&
                    _bFIN == ace._bFIN &&
                    _bPSH == ace._bPSH &&
                    _bRST == ace._bRST &&
                    _bSYN == ace._bSYN &&
                    _bURG == ace._bURG);
    }


    /**
     * The test needs an exact class match, so an instance of a subclass is never equal to a plain
     * ExtTcpACE, and a null argument gives false.
     */
    public boolean equals (Object obj)
    {
        if (obj == null || !(obj.getClass().equals (getClass())))
            return false;

        ExtTcpACE ace = (ExtTcpACE)obj;

        return equals (ace);
    }


    /**
     * Each set flag is added with its keyword as both key and value. populate checks only that
     * those same keys are present, so a generate-then-populate round trip restores the flags.
     */
    protected CmdValues generateAceCmd()
    {
        CmdValues   cmdVal;

        cmdVal = super.generateAceCmd();

        if (_bACK)
            cmdVal.addValue ("ack", "ack");

        if (_bEstablished)
            cmdVal.addValue ("established", "established");

        if (_bFIN)
            cmdVal.addValue ("fin", "fin");

        if (_bPSH)
            cmdVal.addValue ("psh", "psh");

        if (_bRST)
            cmdVal.addValue ("rst", "rst");

        if (_bSYN)
            cmdVal.addValue ("syn", "syn");

        if (_bURG)
            cmdVal.addValue ("urg", "urg");

        return cmdVal;
    }


    public boolean getACK()
    {
        return _bACK;
    }


    public boolean getEstablished()
    {
        return _bEstablished;
    }


    /**
     * Builds a summary of "name = value" settings and bare flag words, each ending in ", ",
     * including the last one. For example, with only ack and established set it returns "ack,
     * established, ", and with nothing set it returns an empty string.
     */
    public String getExtParameters()
    {
        StringBuffer    tempString = new StringBuffer();

        if ((_dscp != null) && (_dscp.length() != 0))
            tempString.append("dscp").append(" = ").append(_dscp).append(", ");
        if (_bACK)
            tempString.append("ack").append(", ");
        if (_bEstablished)
            tempString.append("established").append(", ");
        if (_bFIN)
            tempString.append("fin").append(", ");
        if (_bPSH)
            tempString.append("psh").append(", ");
        if (_bRST)
            tempString.append("rst").append(", ");
        if (_bSYN)
            tempString.append("syn").append(", ");
        if (_bURG)
            tempString.append("urg").append(", ");
        if ((_precedence != null) && (_precedence.length() != 0))
            tempString.append("precedence").append(" = ").append(_precedence).append(", ");
        if ((_tos != null) && (_tos.length() != 0))
            tempString.append("tos").append(" = ").append(_tos).append(", ");
        if (_bFragments )
            tempString.append("fragments").append(", ");
        if ((_timeRange != null) && (_timeRange.length() != 0))
            tempString.append("time-range").append(" = ").append(_timeRange).append(", ");
        if ((_reflectACLName != null) && (_reflectACLName.length() != 0))
            tempString.append("reflect").append(" = ").append(_reflectACLName).append(", ");

        return tempString.toString();
    }


    public boolean getFIN()
    {
        return _bFIN;
    }


    public boolean getPSH()
    {
        return _bPSH;
    }


    public boolean getRST()
    {
        return _bRST;
    }

    public boolean getSYN()
    {
        return _bSYN;
    }


    public boolean getURG()
    {
        return _bURG;
    }


    /**
     * The parent fills the shared fields first. A flag is set to true when its key is present, and
     * no flag is ever cleared here, so flags already set on this object stay set.
     */
    public void populate (ConfigValues config, CmdValues cmdVal)
        throws XDMException
    {
        super.populate (config, cmdVal);

        if (cmdVal.getValue ("ack") != null)
            _bACK = true;

        if (cmdVal.getValue ("established") != null)
            _bEstablished = true;

        if (cmdVal.getValue ("fin") != null)
            _bFIN = true;

        if (cmdVal.getValue ("psh") != null)
            _bPSH = true;

        if (cmdVal.getValue ("rst") != null)
            _bRST = true;

        if (cmdVal.getValue ("syn") != null)
            _bSYN = true;

        if (cmdVal.getValue ("urg") != null)
            _bURG = true;

        // A parsed ack, fin, psh, syn or urg flag marks the parent list as unsupported, while
        // established or rst alone do not. The parent must be an ACLBase for this cast.
        if (_bURG || _bSYN || _bPSH || _bFIN || _bACK)
        {
            ((ACLBase)getParent()).setUnSupported();
        }
    }


    /**
     * ack and rst are never left set together: setRST(true) followed by setACK(true) clears both
     * and sets established instead, and the change is still marked as modified.
     */
    public void setACK (boolean ack)
    {
        _bACK = ack;
        if ( _bRST && _bACK) {
            _bRST = false;
            _bACK = false;
            _bEstablished = true;
        }
        setModified();
    }


    /**
     * Unlike ack and rst, the remaining setters store the value as given, with no cross-flag rule.
     */
    public void setEstablished (boolean established)
    {
        _bEstablished = established;
        setModified();
    }


    public void setFIN (boolean fin)
    {
        _bFIN = fin;
        setModified();
    }


    public void setPSH (boolean psh)
    {
        _bPSH = psh;
        setModified();
    }


    /**
     * This applies the same ack-plus-rst rule as setACK, so the collapse into established happens
     * whichever of the two flags is set second.
     */
    public void setRST (boolean rst)
    {
        _bRST = rst;
        if ( _bRST && _bACK) {
            _bRST = false;
            _bACK = false;
            _bEstablished = true;
        }
        setModified();
    }


    public void setSYN (boolean syn)
    {
        _bSYN = syn;
        setModified();
    }


    public void setURG (boolean urg)
    {
        _bURG = urg;
        setModified();
    }

    /**
     * Keywords come out in a fixed order: action, protocol, source, source port, destination,
     * destination port, the flags, dscp, precedence, tos, log, log-input, fragments, time-range,
     * reflect. Both port texts are appended with a leading space even when a port is empty. Empty
     * or null string options are left out.
     */
    public String toCLI()
    {
        StringBuffer    tempString = new StringBuffer();

        if (!_bGrant)
            tempString.append("deny");
        else
            tempString.append("permit");
        tempString.append(" ").append(_protocol);
        tempString.append(" ").append(_source.toCLI());
        tempString.append(" ").append(_sourcePort.toCLI());
        tempString.append(" ").append(_destAddress.toCLI());
        tempString.append(" ").append(_destPort.toCLI());
        if (_bACK)
            tempString.append(" ").append("ack");
        if (_bEstablished)
            tempString.append(" ").append("established");
        if (_bFIN)
            tempString.append(" ").append("fin");
        if (_bPSH)
            tempString.append(" ").append("psh");
        if (_bRST)
            tempString.append(" ").append("rst");
        if (_bSYN)
            tempString.append(" ").append("syn");
        if (_bURG)
            tempString.append(" ").append("urg");
        if ((_dscp != null) && (_dscp.length() != 0))
            tempString.append(" ").append("dscp").append(" ").append(_dscp);
        if ((_precedence != null) && (_precedence.length() != 0))
            tempString.append(" ").append("precedence").append(" ").append(_precedence);
        if ((_tos != null) && (_tos.length() != 0))
            tempString.append(" ").append("tos").append(" ").append(_tos);
        if (_bLog)
            tempString.append(" ").append("log");
        if (_bLogInput)
            tempString.append(" ").append("log-input");
        if (_bFragments )
            tempString.append(" ").append("fragments");
        if ((_timeRange != null) && (_timeRange.length() != 0))
            tempString.append(" ").append("time-range").append(" ").append(_timeRange);
        if ((_reflectACLName != null) && (_reflectACLName.length() != 0))
            tempString.append(" ").append("reflect").append(" ").append(_reflectACLName);

        return tempString.toString();
    }

    /**
     * Builds readable prose rather than CLI syntax. "with" tracks whether any attribute has been
     * written yet: the first one is preceded by "with " and each later one by ", ". For example,
     * with only ack and dscp set, the tail reads "with ack, dscp = " followed by the dscp value.
     */
    public String toCLI1()
    {
        StringBuffer    tempString = new StringBuffer();
	boolean with = false;

        if (!_bGrant)
            tempString.append("deny").append(" all ");
        else
            tempString.append("permit").append(" all ");
	tempString.append( _protocol).append(" traffic");
	tempString.append(" ").append("from").append(" ").append(_source.toCLI());
	// The "port" clause appears only for a non-empty port, unlike toCLI, which always appends the
	// port text.
	if(!_sourcePort.isEmpty())
		tempString.append(" ").append("port").
			   append(" ").append(_sourcePort.toCLI());
	tempString.append(" ").append("to").
		   append(" ").append(_destAddress.toCLI()).append(" ");
	if(!_destPort.isEmpty())
		tempString.append(" ").append("port").
			   append(" ").append(_destPort.toCLI()).append(" ");
	if (_bACK) {
           if(with)
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
	   tempString.append("ack");
	}
        if (_bEstablished){
           if(with)
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append(" ").append("established");
	}
        if (_bFIN){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append(" ").append("fin");
	}
        if (_bPSH){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append(" ").append("psh");
	}
        if (_bRST){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append(" ").append("rst");
	}
        if (_bSYN){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append(" ").append("syn");
	}
        if (_bURG){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append(" ").append("urg");
	}
	if ((_dscp != null) && (_dscp.length() != 0)){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append("dscp").append(" = ").append(_dscp);
	    with = true;
	}
        if ((_precedence != null) && (_precedence.length() != 0)){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append("precedence").append(" = ").append(_precedence);
	}
        if ((_tos != null) && (_tos.length() != 0)){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append("tos").append(" = ").append(_tos);
	}
        if (_bLog){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append("log");
	}
        if (_bLogInput){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append("log-input");
	}
        if (_bFragments ){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append("fragments");
	}
        if ((_timeRange != null) && (_timeRange.length() != 0)){
           if(with) 
		tempString.append(", ");
	   else {
		tempString.append("with ");
		with = true;
	   }
           tempString.append("time-range").append(" = ").append(_timeRange);
	}
        if ((_reflectACLName != null) && (_reflectACLName.length() != 0)){
           if(with)
		tempString.append(", ");
	   else{
		tempString.append("with ");
		with = true;
	   }
           tempString.append("reflect").append(" = ").append(_reflectACLName);
	}
        return tempString.toString();
    }

    /**
     * Produces comma-terminated tokens, with values written as "value/name". For example, a
     * destination-port-only entry with established set gives the destination port text, then
     * "/tcp,established,".
     */
    public String toFormatedString()
    {
        StringBuffer    tempString = new StringBuffer();

        if (!_sourcePort.isEmpty())
            tempString.append(_sourcePort.toCLI()).
                append("/").append(_protocol).append(",");
        if (!_destPort.isEmpty())
            tempString.append(_destPort.toCLI()).
                append("/").append(_protocol).append(",");
        // The protocol appears on its own only when both ports are empty; otherwise it is already
        // attached to each port token.
        if ((_sourcePort.isEmpty()) && (_destPort.isEmpty()))
            tempString.append(_protocol).append(",");
        if ((_dscp != null) && (_dscp.length() != 0))
            tempString.append(_dscp).append("/").append("dscp").append(",");
        if (_bACK)
            tempString.append("ack").append(",");
        if (_bEstablished)
            tempString.append("established").append(",");
        if (_bFIN)
            tempString.append("fin").append(",");
        if (_bPSH)
            tempString.append("psh").append(",");
        if (_bRST)
            tempString.append("rst").append(",");
        if (_bSYN)
            tempString.append("syn").append(",");
        if (_bURG)
            tempString.append("urg").append(",");
        if ((_precedence != null) && (_precedence.length() != 0))
            tempString.append(_precedence).append("/").append("precedence").append(",");
        if ((_tos != null) && (_tos.length() != 0))
            tempString.append(_tos).append("/").append("tos").append(",");
        if (_bLog)
            tempString.append("log").append(",");
        if (_bLogInput)
            tempString.append("log-input").append(",");
        if (_bFragments)
            tempString.append("fragments").append(",");
        if ((_timeRange != null) && (_timeRange.length() != 0))
            tempString.append(_timeRange).append("/").append("time-range").append(",");
        if ((_reflectACLName != null) && (_reflectACLName.length() != 0))
            tempString.append(_reflectACLName).append("/").append("reflect").append(",");

        return tempString.toString();
    }
}
