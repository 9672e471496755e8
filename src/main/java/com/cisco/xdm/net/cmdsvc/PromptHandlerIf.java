package com.cisco.xdm.net.cmdsvc;

/**
 * <p>Definition of the interfaces to support interactive prompting or filtering of
 * IOSCmdService <code>config()</code> and <code>exec()</code> calls to the CLI.
 * </p>
 *
 */
public interface PromptHandlerIf
{
    /**
     * <p>String for a new line.
     * </p>
     *
     */
    public static final String CRLF	= "\r\n";
    /**
     * <p>Handle existing CLI output lines matching a set of commands
     * and return one string of commands to actually send to the CLI.
     * Line separators must be "\r\n".
     * </p>
     *
     * @param cmds set of output lines from the original commands.
     * @return a set of new commands to output to the CLI in response to those output lines
     * the prompt handler wants to filter. If multiple commands, they PromptHandlerIf will have separated lines
     * by "\r\n", but single commands may or may not have trailing "\r\n".
     */
    public abstract String
    handle(
            String                      cmds[]
    );
}
