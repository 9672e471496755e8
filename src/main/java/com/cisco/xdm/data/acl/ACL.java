/*
 * Models one access control list as an ordered vector of ACEs, `_aces`, which comes from ACLBase.
 * The list has type 0 ("Standard ACL") or type 1 ("Extended ACL"). `populate` builds the list from
 * parsed CLI command values, creating each entry with `buildACE` and sorting remark commands with
 * `parseRemark`. The add, move, remove and set methods edit the vector and call `setModified`.
 * `verify`, `basicVerify` and `getConflictingACEs` check how entries shadow each other by means of
 * each ACE's `compare` results. `generateDelta` emits the commands that turn a backup copy into
 * this list, either by appending new trailing entries or by removing and re-adding the whole list.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.DeviceBase;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

import java.util.Enumeration;
import java.util.Vector;

public class ACL extends ACLBase implements Cloneable
{
    public ACL(int iACLType) 
    {
        super(iACLType,false);
    }

    /**
     * Checks that the entry's type fits the list. A type 0 list takes only type 0 entries, a type
     * 1 list takes anything except type 0, and any other list type takes every entry. An accepted
     * entry is appended, given this list as parent and marked modified.
     */
    public boolean addACE(ACEInterface ace) 
    {
        if( ((getACLType() == 0) && (ace.getACEType() != 0)) ||
            ((getACLType() == 1) && (ace.getACEType() == 0)) )
        {
            Log.getLog().error("ACE passed iS of different type");
            return false;
        }
        _aces.addElement((XDMObject)ace);
        ((XDMObject)ace).setParent(this);
        setModified();
        return true;
    }

    /**
     * Applies the same type check as the one-argument form, then inserts at `index`.
     * `Vector.insertElementAt` throws on an index above the size before the parent is set, so a
     * failed call leaves the list and the ACE untouched.
     */
    public boolean addACE(ACEInterface ace, int index)
    {
        if( ((getACLType() == 0) && (ace.getACEType() != 0)) ||
            ((getACLType() == 1) && (ace.getACEType() == 0)) )
        {
            Log.getLog().error("ACE passed iS of different type");
            return false;
        }
        _aces.insertElementAt((XDMObject)ace,index);
        ((XDMObject)ace).setParent(this);
        setModified();
        return true;
    }


    /**
     * Returns 105 as soon as an entry before the last matches any source. For a type 1 list it
     * must also match any destination and protocol "ip". Failing that, the method returns 106 when
     * no entry grants and 107 otherwise. An empty list returns 106. For example, [deny any, permit
     * host] in a standard list returns 105 at index 0.
     */
    public int basicVerify()
    {
        // If an ACL cotains more than one ACE and any of the ACE source is a ANY
        // this would cause a unreachable ACE for all the un any ACEs following.
        // if the ACL is extended protocol ip with destination any ,
        // this would cause all the following ACEs to be unreachable

        boolean bDenyAny = true;
        // Stops one short of the end, because the last entry has no later entries it could hide.
        for(int i = 0; i < (_aces.size() -1); i++)
        {
            StandardACE ace = (StandardACE)_aces.elementAt(i);
            if( ace.isSourceAny() )
            {
                // Any list type other than 1 returns here on a source-any match, so the
                // `ExtendedACE` cast below runs only for type 1 lists.
                if(_iACLType != 1)
                    return 105;

                if( ((ExtendedACE)ace).isDestAny() &&
                    ((ExtendedACE)ace).getProtocol().equals("ip"))
                {
                        return 105;
                }
            }

            if( ((StandardACE)_aces.elementAt(i)).getGrant())
                bDenyAny = false;
        }

        // The last entry is outside the loop, so its grant is checked here; the size guard keeps
        // an empty list from reading index -1.
        if( _aces.size() > 0 && ((StandardACE)_aces.elementAt( _aces.size()-1) ).getGrant())
            bDenyAny = false;

        if(bDenyAny)
            return 106;

        return 107;
    }

    /**
     * Chooses the ACE class from a parsed command. A type 0 list always gets `StandardACE`.
     * Otherwise the command name "evaluate" wins, then "dynamic" as a name or a value, then the
     * protocol. When no named protocol is present, a protocol number or an object group still
     * yields a plain `ExtendedACE`.
     */
    protected ACEInterface buildACE(CmdValues cmd)
    {
        if(_iACLType == 0)
            return new StandardACE();

        // Here we have to consider cases of extended ACLs
        if( cmd.getCmdName().equals("evaluate") ) {
            Log.getLog().debug("Reflexive ACL");
            return new EvaluateACE();
        }
        else if( cmd.getCmdName().equals("dynamic") || cmd.getValue("dynamic") !=null ) {
            Log.getLog().debug("Dynamic ACL");
            return  new DynamicACE();
        }

        String strProtocol = cmd.getValue("ACLProtocol");

        if( strProtocol == null )
        {
            strProtocol = cmd.getValue("ACLProtocolNum");

            Log.getLog().debug("Protocol : " + strProtocol);

            if( strProtocol == null && cmd.getValue("OBJ_GROUP") == null)
            {
                Log.getLog().error("CMD Value does not have a Protocol field");
                return null;
            }

            return new ExtendedACE();
        }

        Log.getLog().debug("Protocol : " + strProtocol);

        // Tested before the udp, tcp, icmp and igmp checks, so any name this method accepts
        // becomes a plain `ExtendedACE`.
        if( ACEProtocols.isIpProtocolName(strProtocol))
        {
            return new ExtendedACE();
        }

        if( strProtocol.equals("udp") )
            return new ExtUdpACE();

        if( strProtocol.equals("tcp") )
            return new ExtTcpACE();

        if( strProtocol.equals("icmp") )
            return new ExtIcmpACE();

        if( strProtocol.equals("igmp") )
            return new ExtIgmpACE();

        // An unrecognised protocol gives null, and `populate` skips that command.
        return null;
    }

    /**
     * Allows the insert only when `getConflictingACEs` finds no entry that matches or covers `ace`
     * at `loc`.
     */
    public boolean canInsertAt(ACEInterface ace, int loc)
    {
        Enumeration enumAces = getConflictingACEs(ace,loc);

        if( enumAces.hasMoreElements() )
            return false; // Conflict found hence cannot insert;

        return true;
    }

    public Object clone() 
    {
        ACL newObj = (ACL)super.clone();

        return newObj;
    }

    /**
     * Returns true when every entry of `otherACL` has an entry here whose `compare` returns 0.
     * This ACL is scanned in order for each of them, and an empty `otherACL` gives true.
     */
    public boolean compare(ACLBase otherACL)
    {
        int iRC;

        if( _iACLType != otherACL._iACLType)
            return false; // Both have to be the same ACL type

        // ACL1 super set of ACL2
        for(Enumeration enumOtherACEs = otherACL.getACEs(); 
            enumOtherACEs.hasMoreElements();)
        {
            ACEInterface otherACE = (ACEInterface)enumOtherACEs.nextElement();

            boolean match = false;
            for(Enumeration enumACEs = _aces.elements();
                enumACEs.hasMoreElements(); )
            {
                ACEInterface ace = (ACEInterface)enumACEs.nextElement();
                iRC = ace.compare(otherACE);
                if( iRC == 0 )
                {
                    match = true;
                    break;
                }
                else
                if( iRC == 1 || iRC == 6)
                    return false;
            }

            if(!match)
                return false; // ACL 2 is not a subset of ACL1
        }

        return true;  // this ACL is super set of otherACL
    }

    /**
     * Builds the named form: an "ip access-list standard|extended NAME" command whose mode
     * sub-commands hold the optional remark, then the category remark, then each ACE's full output
     * (null backup).
     */
    protected void generateAddNameACL(ConfigValues vec) throws XDMException
    {
        CmdValues acl = new CmdValues("ip");

         acl.addValue("ACLName",getNameOrNumber());
         if( _iACLType == 0)
             acl.addValue("standard","standard");
         else
            acl.addValue("extended","extended");

         acl.addValue("access-list","access-list");

         ConfigValues subVec = new ConfigValues();

         acl.setModeCmdsValues(subVec);

         if( _strRemark != null && _strRemark.length() !=0)
         {
             // Add the Remark to this parameter
             CmdValues cmdRemark = new CmdValues("remark");
             cmdRemark.addValue("Remark",_strRemark);
             subVec.addCmdValues(cmdRemark);
         }

         {
             CmdValues cmdtemp = new CmdValues("remark");
             // Always written, so `parseRemark` can read the number back into `_categories` when
             // the configuration is loaded again.
             cmdtemp.addValue("Remark","CCP_ACL Category="+_categories);
             subVec.addCmdValues(cmdtemp);
         }

         int count=0;
         for(Enumeration enumACEs = getACEs(); 
             enumACEs.hasMoreElements(); )
         {
             StandardACE ace = (StandardACE)enumACEs.nextElement();
             ace.generateDelta(null,subVec);
             
             // After every 65 entries a new block with the same header starts, but only if entries
             // remain. So 65 entries give one block, 66 give blocks of 65 and 1, and the remarks
             // appear in the first block only.
             if( ++count == 65 && enumACEs.hasMoreElements())
             {
                 vec.addCmdValues(acl);
                 acl = new CmdValues("ip");             
                 acl.addValue("ACLName",getNameOrNumber());
                 if( _iACLType == 0)
                     acl.addValue("standard","standard");
                 else
                     acl.addValue("extended","extended");

                 acl.addValue("access-list","access-list");

                 subVec = new ConfigValues();
                 acl.setModeCmdsValues(subVec);
                 count = 0;
             }
         }

         vec.addCmdValues(acl);
         return;
    }

    /**
     * Numbered form: each remark and each ACE is its own top-level "access-list N" command added
     * straight to `vec`, with no mode block and no 65-entry split.
     */
    protected void generateAddNumACL(ConfigValues vec) throws XDMException
    {
        if( _strRemark != null && _strRemark.length() !=0)
        {
            // Add the Remark to this parameter
            CmdValues cmdRemark = new CmdValues("access-list");
            cmdRemark.addValue("ACLNumber",getNameOrNumber());
            cmdRemark.addValue("remark","remark");
            cmdRemark.addValue("Remark",_strRemark);
            vec.addCmdValues(cmdRemark);
        }

        CmdValues cmdtemp1 = new CmdValues("access-list");
        cmdtemp1.addValue("ACLNumber",getNameOrNumber());
        cmdtemp1.addValue("remark","remark");
        cmdtemp1.addValue("Remark","CCP_ACL Category="+_categories);
        vec.addCmdValues(cmdtemp1);
        
        for(Enumeration enumACEs = getACEs(); 
            enumACEs.hasMoreElements(); )
        {
            StandardACE ace = (StandardACE)enumACEs.nextElement();
            ace.generateDelta(null,vec);
        }

        return;
    }

    /**
     * Rejects a backup that is not an ACL with `XDMException(102)`. It then dispatches on
     * `_bNameOrNumber`, which `setName` sets true and `setNumber` sets false. The device flag
     * below is set only when neither branch throws.
     */
    public void generateDelta(XDMObject backup,ConfigValues vec) throws XDMException
    {
        if( backup != null &&!( backup instanceof ACL))
        {
            Log.getLog().error("ACL.generateDelta Passed backup object is not a ACL object");
            throw new XDMException(102);
        }

        if( _bNameOrNumber == false )
            generateDeltaforNumberedACL(backup,vec);
        else
            generateDeltaforNamedACL(backup,vec);
        
        // Since we are out this step, we know there are valid configuration existing for CP
        // Set this flag true
        ((DeviceBase)getDevice()).setConfigExistsForCP( true );
    }

    /**
     * With no backup, a list that is itself a backup emits only its header with action 2, and any
     * other list is written in full. With a backup, an unchanged remark, category and ACE prefix
     * lets the new trailing entries be appended; any other difference removes the list and writes
     * it again.
     */
    protected void generateDeltaforNamedACL(XDMObject backup, ConfigValues vec)
        throws XDMException
    {
        if( backup == null && isBackup() )
        {
            CmdValues acl = new CmdValues("ip");

            acl.addValue("ACLName",getNameOrNumber());
            
            if( _iACLType == 0)
                acl.addValue("standard","standard");
            else
                acl.addValue("extended","extended");

            acl.addValue("access-list","access-list");
            acl.setAction(2);
            vec.addCmdValues(acl);

            return;
        }

        if( backup == null && !isBackup())
        {
            generateAddNameACL(vec);
            return;
        }

        boolean bDeleteNName = false;
        
        ACL backupACL = (ACL)backup;

        // The remark is compared first; any difference forces a full rewrite, and the category and
        // entry checks are skipped.
        if( !_strRemark.equals(backupACL._strRemark))
        {
            bDeleteNName = true;
        }
        else
        if( _categories != backupACL._categories )
        {
            bDeleteNName = true;
        }
        else
        {
            // A list with fewer entries than the backup cannot be reached by appending, so it
            // always takes the full rewrite path.
            if( getNumberofACEs() >= backupACL.getNumberofACEs() )
            {
                Enumeration ene = getACEs();
                Enumeration ebe = backupACL.getACEs();

                // The loop runs for the backup's length, and this list has at least as many
                // entries, so `ene` never runs out. Entries are matched pairwise with `equals`.
                while(ebe.hasMoreElements())
                {
                    if(!ene.nextElement().equals(ebe.nextElement()))
                    {
                        bDeleteNName = true;
                        break;
                    }
                }

                // Only entries beyond the backup's count are emitted. For example, a backup of 3
                // and a current list of 5 with the same first 3 gives one block holding entries 4
                // and 5. The blocks are split every 65 entries, as in `generateAddNameACL`.
                if( !bDeleteNName && ene.hasMoreElements())
                {
                    CmdValues acl = new CmdValues("ip");
                   
                    acl.addValue("ACLName",getNameOrNumber());
                    acl.addValue("access-list","access-list");

                    if( _iACLType == 0)
                        acl.addValue("standard","standard");
                    else
                        acl.addValue("extended","extended");

                    ConfigValues subVec = new ConfigValues();
                    
                    acl.setModeCmdsValues(subVec);
                    
                    int count=0;
                    while(ene.hasMoreElements())
                    {
                        StandardACE ace = (StandardACE)ene.nextElement();
                        ace.generateDelta(null,subVec);

                        if( ++count == 65 && ene.hasMoreElements())
                        {
                            vec.addCmdValues(acl);
                            acl = new CmdValues("ip");          

                            acl.addValue("ACLName",getNameOrNumber());
                            if( _iACLType == 0)
                                acl.addValue("standard","standard");
                            else
                                acl.addValue("extended","extended");

                            acl.addValue("access-list","access-list");
                            
                            subVec = new ConfigValues();
                            
                            acl.setModeCmdsValues(subVec);
                            
                            count = 0;                 
                        }
                        
                    }

                    vec.addCmdValues(acl);
                }
                else
                if(!bDeleteNName )
                {
                    return;
                }
            }
            else
               bDeleteNName = true;
        }

        if( bDeleteNName )
        {
            CmdValues acl = new CmdValues("ip");

            acl.addValue("ACLName",getNameOrNumber());
            
            // The header takes the backup's type, so it names the list in the form that already
            // exists.
            if( ( (ACL)backup)._iACLType == 0)
                acl.addValue("standard","standard");
            else
                acl.addValue("extended","extended");

            acl.addValue("access-list","access-list");

            acl.setAction(2);

            vec.addCmdValues(acl);

            // Now add the existing ACL
            generateAddNameACL(vec);
        }
    }

    /**
     * Same decision sequence as the named variant. New trailing entries are added here as
     * top-level commands straight into `vec`, and a full rewrite uses the "access-list N" header
     * with action 2 followed by `generateAddNumACL`.
     */
    protected void generateDeltaforNumberedACL(XDMObject backup, ConfigValues vec)
        throws XDMException
    {
        if( backup == null && isBackup() )
        {
            CmdValues acl = new CmdValues("access-list");
            acl.addValue("ACLNumber",getNameOrNumber());
            acl.setAction(2);
            vec.addCmdValues(acl);
            return;
        }

        if( backup == null && !isBackup())
        {
            generateAddNumACL(vec);
            return;
        }

        boolean bDeleteNName = false;
        
        ACL backupACL = (ACL)backup;

        if( !_strRemark.equals(backupACL._strRemark))
        {
            bDeleteNName = true;
        }
        else
        {
            if( _categories != backupACL._categories )
            {
                bDeleteNName = true;
            }
            else
            {
                if( getNumberofACEs() >= backupACL.getNumberofACEs() )
                {
                    Enumeration ene = getACEs();
                    Enumeration ebe = backupACL.getACEs();

                    while(ebe.hasMoreElements())
                    {
                        if(!ene.nextElement().equals(ebe.nextElement()))
                        {
                            bDeleteNName = true;
                            break;
                        }
                    }

                    if( !bDeleteNName && ene.hasMoreElements())
                    {
                        while(ene.hasMoreElements())
                        {
                            StandardACE ace = (StandardACE)ene.nextElement();
                            ace.generateDelta(null,vec);
                        }
                    }
                    else
                    if(!bDeleteNName )
                    {
                        return;
                    }
                }
                else
                   bDeleteNName = true;
            }
        }

        if( bDeleteNName )
        {
            CmdValues acl = new CmdValues("access-list");

            acl.addValue("ACLNumber", getNameOrNumber() );

            acl.setAction(2);

            vec.addCmdValues(acl);

            // Now add the existing ACL
            generateAddNumACL(vec);
        }
    }

    /**
     * Entries before `loc` are the receiver of `compare` and the new ACE the argument; from `loc`
     * on the roles swap, so the earlier position always calls `compare`. Any result of 0 or 1
     * counts as a conflict. `loc` must lie between 0 and the entry count, because the first loop
     * reads every index below it.
     */
    public Enumeration getConflictingACEs(ACEInterface ace, int loc)
    {
        int iCompResult;
        
        Vector vec = new Vector();
        for(int i = 0; i < loc; i++)
        {
            iCompResult = ((ACEInterface)_aces.elementAt(i)).compare(ace);

            if( iCompResult == 0 || iCompResult == 1 )
                vec.addElement( _aces.elementAt(i));
        }

        for(int i = loc; i < getNumberofACEs(); i++ )
        {
            iCompResult = ace.compare((ACEInterface)_aces.elementAt(i));
            if( iCompResult == 0 || iCompResult == 1 )
                vec.addElement( _aces.elementAt(i));
        }

        return vec.elements();
    }

    /**
     * Returns null for a type 0 list. Otherwise it clones this list and calls `mirrorACE` on every
     * entry of the clone, casting each entry to `ExtendedACE`.
     */
    public ACL getMirrorACL() 
    {
        if(getACLType() == 0)
            return null;

        ACL mirrorACL = (ACL)clone();

        Enumeration enumACE = mirrorACL.getACEs();

        while(enumACE.hasMoreElements())
        {
            ExtendedACE ace = (ExtendedACE)enumACE.nextElement();
            ace.mirrorACE();
        }

        return mirrorACL;
    }

    /**
     * Gives the "access-list N" header for numbered lists only; a named list is logged and returns
     * null.
     */
    CmdValues getNewCmd()
    {
        if( isNamedACL() )
        {
            Log.getLog().error("Error named ACL");
            return null;
        }

        CmdValues cmd = new CmdValues("access-list");
        cmd.addValue("ACLNumber",getNameOrNumber());

        return cmd;
    }

    /**
     * Does nothing when the types differ or `acl` is empty. Each source entry is cloned and
     * skipped if `isDuplicateACE` finds it here. With `top` set it goes in at the index it had in
     * `acl`; otherwise it is appended.
     */
    public void insertAcl(ACLBase acl,boolean top)
    {
        // ACL types do not match
        if( _iACLType != acl._iACLType )
            return;

        // Passed ACL does not have any ACEs
        if( acl.getNumberofACEs() == 0 )
            return;

        if(top)
        {
            for(int i = 0; i < acl._aces.size(); i++)
            {
                ACEInterface ace = (ACEInterface)((StandardACE)acl.getACE(i)).clone();

                if( !isDuplicateACE(ace))
                    addACE(ace,i);
            }
        }
        else
        {
            for(int i = 0; i < acl._aces.size(); i++)
            {
                ACEInterface ace = (ACEInterface)((StandardACE)acl.getACE(i)).clone();

                if( !isDuplicateACE(ace))
                    addACE(ace);
            }
        }
    }

    /**
     * Returns true on the first existing entry for which `ace.isDuplicateACE` reports a duplicate;
     * an empty list gives false.
     */
    public boolean isDuplicateACE(ACEInterface ace)
    {
        for(int i = 0; i < _aces.size(); i++)
        {
            if(ace.isDuplicateACE(getACE(i)))
                return true;
        }

        return false;
    }
    
    /**
     * Delegates the number check to `isStandardNumber` or `isExtendedNumber` by list type; every
     * other type is out of range.
     */
    protected boolean isNumberInRange(int number)
    {
        if( _iACLType == 0)
            return isStandardNumber(number);
        else if( _iACLType == 1)
            return isExtendedNumber(number);

        return false;
    }

    /**
     * The target index applies after removal. For example, [a,b,c] moved from 0 to 2 becomes [b,c]
     * and then [b,c,a]. It returns the new index, or -1 on failure.
     */
    public int moveACE(int nCurrLoc, int nNewLoc)
    {
        Object obj = null;
        try{

            obj = _aces.elementAt(nCurrLoc);
            _aces.removeElementAt(nCurrLoc);
            _aces.insertElementAt((XDMObject)obj,nNewLoc);
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
            // If removal worked but the insert threw, the element is no longer in the vector, so
            // it goes back to its old index before -1 is returned.
            if( (obj != null) &&
                _aces.indexOf((XDMObject)obj) == -1 )
            {
                _aces.insertElementAt((XDMObject)obj,nCurrLoc);
            }

            Log.getLog().error("Error while moving ACE Error message" + e.getMessage() );
            return -1;
        }

        setModified();
        return nNewLoc;
    }

    /**
     * Valid from 0 to size-2, so the entry always has a successor to swap with.
     */
    public  int moveACEDown(int nLoc) 
    {
        if( nLoc < 0 || nLoc >= (_aces.size() -1) )
        {
            Log.getLog().error("Cannot move ACE down Index= " + String.valueOf(nLoc) + 
                               " number of ACEs = " + String.valueOf(_aces.size()));
            return -1;
        }
        
        return moveACE(nLoc,nLoc+1);
    }

    /**
     * Valid from 1 to size-1, so the entry always has a predecessor to swap with.
     */
    public  int moveACEUp(int nLoc)
    {
         if( nLoc <= 0 || nLoc >= _aces.size())
         {
             Log.getLog().error("Cannot move ACE up Index= " + String.valueOf(nLoc) +
                                " number of ACEs = " + String.valueOf(_aces.size()));
             return -1;
         }

         return moveACE(nLoc,nLoc-1);
    }

    /**
     * A remark that starts with SDM_ACL, XDM_ACL or CCP_ACL carries metadata and always returns
     * true. Any other remark is the list's own remark only at index 0; elsewhere it returns false,
     * so the caller keeps it for the next entry.
     */
    private boolean parseRemark(String  strRemark, int index)
    {
        if(strRemark.startsWith("SDM_ACL") ||
           strRemark.startsWith("XDM_ACL") ||
           strRemark.startsWith("CCP_ACL"))
        {
            if( strRemark.indexOf("Category") != -1)
            {
                // Skip "Category=" to reach the number
                String tmp = strRemark.substring(strRemark.indexOf("Category") + 9);
                
                try { 
                    // Everything after "Category=" must parse as an int. For example, "CCP_ACL
                    // Category=3" sets `_categories` to 3, while trailing text makes the parse
                    // fail, which is logged and leaves `_categories` unchanged.
                    int number = Integer.parseInt(tmp); 
                    _categories = number;

                } catch (NumberFormatException e) {
                    Log.getLog().error(e.getMessage());
                }
            }

            if( strRemark.indexOf("Remark") != -1)
            {
                // Seven characters skip "Remark=" so that only the text after it is stored.
                setRemark( strRemark.substring(strRemark.indexOf("Remark") + 7));
            }
        }
        else
        {
            if( index == 0)
            {
                setRemark(strRemark);
                return true;
            }

            return false; // Other cases are invalid
        }

        return true;
    }
    /**
     * With `cmdList` given, the named form reads its sub-commands from `cmdList`'s mode commands
     * and its name from "ACLName". Otherwise `vec` holds numbered commands, and the first one
     * supplies "ACLNumber". `addToCategory(5)` runs first, so a later Category remark that
     * `parseRemark` assigns to `_categories` takes effect after it.
     */
    public void populate(ConfigValues vec,CmdValues cmdList)
        throws XDMException
    {
        ConfigValues subVecValues;
        CmdValues cmd;
        if( cmdList != null )
        {
            subVecValues = cmdList.getModeCmdsValues();
            setNameOrNumber(cmdList.getValue("ACLName"));
        }
        else
        {
            subVecValues = vec;
            cmd = subVecValues.getCmdValues(0);
            setNameOrNumber(cmd.getValue("ACLNumber"));
        }                
        addToCategory(5);
        String strRemark = "";
        for(int i = 0; i < subVecValues.numCmds(); i++)
        {
            cmd = subVecValues.getCmdValues(i);
            String strCmdRemark = cmd.getValue("Remark");
            // Remark commands never become entries; a remark `parseRemark` rejects is held in
            // `strRemark` for the next entry built.
            if(strCmdRemark != null){
                // A remark not belonging to the ACL itself goes to the next ACE
                if(!parseRemark(strCmdRemark, i))
                    strRemark = strCmdRemark;

                continue;
            }

            StandardACE ace = (StandardACE)buildACE(cmd);

            // A skipped command leaves the pending remark in place, so it passes to the next entry
            // that is built.
            if( ace == null )
                continue; // Skip this one
                    
            // The parent is set before `ace.populate` runs, and `addACE` sets it again.
            ace.setParent(this);            
            ace.populate(null,cmd);
            ace.setRemark(strRemark);
            addACE(ace);
            // Cleared so the held remark attaches to one entry only.
            strRemark = "";
        }
    }


    /**
     * Any exception from the removal returns false, and only a successful removal marks the list
     * modified.
     */
    public boolean removeACE(int index)
    {
        try
        {
            _aces.removeElementAt(index);
        }
        catch(java.lang.Exception e)
        {
            Log.getLog().error("Array Index out of bound exception : " + e.getMessage());
            return false;
        }
        setModified();
        return true;
    }

    /**
     * Uses the same type rule as `addACE`. The slot must already exist, since `setElementAt`
     * cannot grow the vector, and the parent is set only after the replacement succeeds.
     */
    public boolean setACEAt(ACEInterface ace,int index) 
    {
        if( ((getACLType() == 0) && (ace.getACEType() != 0)) ||
            ((getACLType() == 1) && (ace.getACEType() == 0)) )
        {
            Log.getLog().error("ACE passed iS of different type");
            return false;
        }

        try
        {
            _aces.setElementAt((XDMObject)ace,index);
        }
        catch(java.lang.Exception e)
        {
            Log.getLog().error("Array Index out of bound exception : " + e.getMessage());
            return false;
        }

        ((XDMObject)ace).setParent(this);
        setModified();
        return true;

    }

    /**
     * The type may change only while the list is empty, otherwise `XDMException(103)` is thrown. A
     * value above 1 throws `XDMException(104)`.
     */
    public  void setACLType(int iType) throws XDMException
    {
        if( getNumberofACEs() != 0 )
        {
            Log.getLog().debug("Cannot set ACL Type ACL not Empty.");
            throw new XDMException(103);
        }

        if(iType <= 1)
            _iACLType = iType;
        else
        {
            Log.getLog().error("ACL type not supported");
            Log.getLog().error("Passed ACL type : " + String.valueOf(iType));

            throw new XDMException(104);
        }

        setModified();
    }

    /**
     * Does nothing for a type 0 list; otherwise every entry receives the same destination and
     * mask.
     */
    public void setDestAddress(String strDest, String strDestWildCardMask)
    {
        if( _iACLType == 0)
            return;

        for(Enumeration enumACE = _aces.elements();
                enumACE.hasMoreElements(); )
        {
            ExtendedACE ace = (ExtendedACE)enumACE.nextElement();
            ace.setDestAddress(strDest,strDestWildCardMask);
        }

        return;
    }

    /**
     * Stores the name only if `isValidName` accepts it, and marks the list as named. It returns 1
     * on success and -1 otherwise.
     */
    protected int setName(String str, boolean IPObjGrp)
    {
        String tempStr = str;
        if( isValidName(tempStr,IPObjGrp) )
        {
            _strNameOrNumber = str;
            _bNameOrNumber = true;
            setModified();
            return 1;
        }

        Log.getLog().debug("Invalid name : Name should start with an alphabetic character.");
        return -1;
    }

    /**
     * A string that parses as an int goes only to `setNumber`. For example, "101" calls
     * `setNumber(101)` and never falls back to a name if out of range, while "web" goes to
     * `setName` with `IPObjGrp` false.
     */
    public int setNameOrNumber(String strNameOrNumber)
    {
        try
        {
            int number = Integer.parseInt(strNameOrNumber); 
            
            return setNumber(number);
        } 
        catch (NumberFormatException e)
        {
            // Not a number, treat it as a name
        }
        
        return setName(strNameOrNumber,false);
    }
   
    /**
     * `isObjGrpForm` is not read; the name is always checked with `IPObjGrp` true.
     */
    public int setNameOrNumber(String strNameOrNumber,boolean isObjGrpForm)
    {
        return setName(strNameOrNumber,true);
    }
    
    /**
     * The number must fit the list type's range. On success it is stored as text and the list is
     * marked numbered.
     */
    protected int setNumber(int iNumber)
    {
        if( isNumberInRange(iNumber) )
        {
            _strNameOrNumber = String.valueOf(iNumber);
            _bNameOrNumber = false;
            setModified();
            return 1;
        }

        Log.getLog().error("Invalid number");
        return -1;
    }
    
    public void setRemark(String strRemark)
    {
        _strRemark = strRemark;
        setModified();
    }

    /**
     * Unlike `setDestAddress`, this applies to both list types, giving every entry the same source
     * and mask.
     */
    public void setSourceAddress(String strSource, String strSourceWildCardMask) 
    {
        for(Enumeration enumACE = _aces.elements();
            enumACE.hasMoreElements(); )
        {
            StandardACE ace = (StandardACE)enumACE.nextElement();
            ace.setSource(strSource,strSourceWildCardMask);            
        }

        return;
    }

    public String stringType()
    {
        if(_iACLType == 0)
            return "Standard ACL";

        if(_iACLType == 1)
            return "Extended ACL" ;

        return "Unknown ACL";
    }


    /**
     * Compares every pair i<j with the earlier entry as receiver and collects entry i when the
     * result is 0 or 1. It returns them in the order first found, using n(n-1)/2 comparisons for n
     * entries.
     */
    public Enumeration verify()  
    {
        int iCompResult;

        Vector vec = new Vector();
        for(int j = 0; j < _aces.size() ; j++)
        {
            for(int i = 0; i < j; i++)
            {
                iCompResult = ((ACEInterface)_aces.elementAt(i)).compare((ACEInterface)_aces.elementAt(j));

                Log.getLog().debug("In Verify Comp Results of i:" + String.valueOf(i) + " j:" + 
                                   String.valueOf(j) + " Results: " + String.valueOf(iCompResult));

                // Collect each earlier ACE that matches or covers a later one, once
                if( (iCompResult == 0 || iCompResult == 1 ) &&
                    ( (vec.indexOf(_aces.elementAt(i))) == -1) )
                    vec.addElement( _aces.elementAt(i) );
            }
        }

        return vec.elements();
    }
}
