/*
 * Polls the engine's command file until its text yields a command from JCommandFactory, then
 * deletes the file and returns that command. Each failed pass sleeps two seconds, whether the file
 * is missing, blank or unreadable.
 */
package com.cisco.updateengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class JFileChangeScanner
{
    /**
     * Reads all remaining lines from the reader into one string.
     */
    public String getCommandText( BufferedReader reader )
    {

        StringBuffer sb = new StringBuffer();
        String record = null;

        try {
            // Every line, including the last, gets a "\n". A read error is logged and the text
            // read up to that point is returned.
            while ((record = reader.readLine()) != null)
               sb.append(record).append("\n");
        }
        catch (Exception e)
        {
            JLog.printStackTrace(e);
        }


        return sb.toString();
    }
   public JUpdateCommandBase getNextCommand()
   {
       String file = JMiscUtil.getUpdateEngine().get_cmdFile();
       JUpdateCommandBase cmd = null;

       // This loop blocks the calling thread until a command is produced.
       while (cmd == null)
       {
           boolean bSleep = false;

           try
           {
               String text = "";
               FileReader reader = new FileReader(file);
               if (reader != null)
               {
                   BufferedReader br = new BufferedReader(reader);
                   if (br != null)
                   {
                       text = getCommandText(br);
                       cmd = JCommandFactory.createCommand(text);
                       br.close();
                   }
                   reader.close();
               }

               // Text that yields no command is consumed: the file is deleted and Status=1 is
               // written to the result file. Blank text leaves the file in place to be polled
               // again.
               if (cmd == null && text.trim().length() != 0)
               {
                   // a command that can't be made: consume it and say so
                   (new File(file)).delete();
                   JMiscUtil.printToFile(JMiscUtil.getUpdateEngine().get_resultFile(), "[Command]\nStatus=1");
               }
               if (cmd == null)
                   bSleep = true;

           }
           catch (Exception e)
           {
               JLog.printStackTrace(e);
               bSleep = true;
           }

           if (bSleep)
           {
               try
               {
                   Thread.sleep(2000);
               }
               catch (Exception e)
               {
                   JLog.printStackTrace(e);
               }
           }

       }
       (new File(file)).delete();

       return cmd;

   }
}
