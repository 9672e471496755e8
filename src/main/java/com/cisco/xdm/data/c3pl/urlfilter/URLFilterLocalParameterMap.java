/*
 * Parameter map for local URL filtering holding three settings: an alert switch (on by default),
 * an allow-mode switch (off by default) and a block page that is either a message or a redirect
 * URL. populate reads the settings from the parsed mode commands and strips quotes from the block
 * page. generateExtra compares the settings with a backup, or with a fresh default instance, and
 * emits commands only for the settings that changed. The block page is wrapped in quotes on
 * output. The page type used for output comes from setBlockPage, while toString uses the type read
 * by populate.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ParameterMap;

public class URLFilterLocalParameterMap extends ParameterMap
{
    // URLF Local Parameter Map members begin

    // alert (true - on, false - off)
    private boolean _alert = true;

    // allow-mode (true - on ,false - off)
    private boolean _allowMode = false;

    // block-page
    private String _blockPage = "";
    /**
     * Page type given to setBlockPage. The value "message" selects a message page, and any other
     * value selects a redirect URL in generateExtra.
     */
    private String _val1 = "";
    /**
     * Page type read by populate. Only toString uses it.
     */
    private String _messval = "";

    // URLF Local Parameter Map members end

    // alert
    private static final String KEY_ALERT = "alert";

    private static final String KEY_MODE = "mode";

    private static final String KEY_ON = "on";

    private static final String KEY_OFF = "off";

    // allow-mode
    private static final String KEY_ALLOW_MODE = "allow-mode";

    // block-page
    private static final String KEY_BLOCK_PAGE = "block-page";

    private static final String KEY_PAGE_TYPE = "pageType";

    private static final String KEY_MESSAGE = "message";

    private static final String KEY_REDIRECT_URL = "redirect-url";

    private static final String KEY_STR_NAME = "strname";

    public URLFilterLocalParameterMap(String name)
    {
        super(name, 6, null);
    }

    // get value methods begin
    public boolean getAlert()
    {
        return _alert;
    }

    public boolean getAllowMode()
    {
        return _allowMode;
    }

    public String getBlockPage()
    {
        return _blockPage;
    }

    // get value methods end

    public Object clone()
    {
        return super.clone();
    }

    protected void generateExtra(ConfigValues config, ParameterMap backup)
            throws XDMException
    {
        URLFilterLocalParameterMap old = (URLFilterLocalParameterMap) backup;
        // A fresh instance supplies the defaults (alert on, allow-mode off, empty page), so a new
        // map emits only the settings that differ from them.
        if (backup == null)
            old = new URLFilterLocalParameterMap("");

        // Alert is emitted as "alert" with mode on or off whenever it differs from the old value.
        if (_alert != old._alert)
        {
            CmdValues cmd = new CmdValues(KEY_ALERT);
            if (_alert)
                cmd.addValue(KEY_MODE, KEY_ON);
            else
                cmd.addValue(KEY_MODE, KEY_OFF);

            config.addCmdValues(cmd);
        }

        if (_allowMode != old._allowMode)
        {
            CmdValues cmd = new CmdValues(KEY_ALLOW_MODE);
            if (_allowMode)
                cmd.setValue(KEY_MODE, KEY_ON);
            else
                cmd.setValue(KEY_MODE, KEY_OFF);
            config.addCmdValues(cmd);
        }

        // An empty block page emits nothing, so clearing the page produces no command. Example:
        // the old page "Blocked" was stored without quotes by populate, and the current value
        // "\"Blocked\"" becomes Blocked after the replace, so no command is emitted.
        if (_blockPage.length() != 0)
        {
            // the stored block page has its quotes removed, so compare without them
            if (!_blockPage.replace("\"", "").equals(old._blockPage)){
                CmdValues cmd = new CmdValues(KEY_BLOCK_PAGE);
                if (_val1.equals("message")){
                    cmd.addValue(KEY_PAGE_TYPE, "message");
                    cmd.addValue(KEY_STR_NAME, new StringBuffer("\"").append(
                            _blockPage).append("\"").toString());
                    config.addCmdValues(cmd);
                }
                else if (!_blockPage.equals("") && _blockPage.length() != 0){
                    cmd.addValue(KEY_PAGE_TYPE, KEY_REDIRECT_URL);
                    cmd.addValue(KEY_STR_NAME, new StringBuffer("\"").append(
                            _blockPage).append("\"").toString());
                    config.addCmdValues(cmd);
                }
            }
            
        }
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException
    {
        super.populate(config, cmdVal);

        ConfigValues cv = cmdVal.getModeCmdsValues();
        if (cv == null)
            return;

        for (int i = 0; i < cv.numCmds(); i++)
        {
            CmdValues cmd = cv.getCmdValues(i);
            String cmdName = cmd.getCmdName();

            if (cmdName.equals(KEY_ALERT))
            {
                // Only an explicit off changes alert, because the field already starts as true.
                String val = cmd.getValue(KEY_MODE);
                if (val.equals(KEY_OFF))
                    _alert = false;
            }
            else if (cmdName.equals(KEY_ALLOW_MODE))
            {
                String val = cmd.getValue(KEY_MODE);
                if (val.equals(KEY_ON))
                    _allowMode = true;
                else
                    _allowMode = false;
            }

            else if (cmdName.equals(KEY_BLOCK_PAGE))
            {
                // A message page reads its text from the strname key; every other type reads from
                // the redirect-url key.
                _messval = cmd.getValue(KEY_PAGE_TYPE);
                if (_messval.equals("message"))
                {
                    _blockPage = cmd.getValue(KEY_STR_NAME);
                }
                else
                {
                    _blockPage = cmd.getValue(KEY_REDIRECT_URL);
                }
                if (_blockPage != null && _blockPage.length() != 0)
                {
                    // Quotes are removed so that the stored value compares equal to an unquoted
                    // page in generateExtra.
                    _blockPage = _blockPage.replace("\"", "");
                }
            }
        }
    }

    public void setAlert(boolean val)
    {
        if (val != _alert)
        {
            _alert = val;
            setModified();
        }
    }

    public void setAllowMode(boolean val)
    {
        if (val != _allowMode)
        {
            _allowMode = val;
            setModified();
        }
    }

    /**
     * A null page clears the text but keeps the previous page type. setModified is called even
     * when nothing changed.
     */
    public void setBlockPage(String val1, String val)
    {
        if (val == null)
        {
            _blockPage = "";
        }
        else
        {
            _blockPage = val;
            _val1 = val1;
        }
        setModified();
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(super.toString());

        // alert
        sb.append(new StringBuffer(" " + KEY_ALERT + " ").append(_alert).append(
                System.getProperty("line.separator")).toString());

        sb.append(new StringBuffer(" " + KEY_ALLOW_MODE + " ").append(_allowMode).append(
                System.getProperty("line.separator")).toString());

        // The block-page line depends on _messval, which only populate sets, so a page given only
        // through setBlockPage is not printed.
        if (_messval.equals("message"))
        {
            sb.append(new StringBuffer(" " + KEY_BLOCK_PAGE + " " + KEY_MESSAGE
                    + " ").append(_blockPage).append(
                    System.getProperty("line.separator")).toString());
        }
        else if (_messval.equals(KEY_REDIRECT_URL))
        {
            sb.append(new StringBuffer(" " + KEY_BLOCK_PAGE + " "
                    + KEY_REDIRECT_URL + " ").append(_blockPage).append(
                    System.getProperty("line.separator")).toString());
        }

        sb.append(System.getProperty("line.separator"));

        return sb.toString();
    }

}
