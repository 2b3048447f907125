/**
 * Once a second, reads the player's media time, shows it as elapsed time or as "- " and the
 * remaining duration when flipped, and moves the progress bar to it.
 */
class DisplayUpdater extends java.lang.Thread {
 /**
  * Declared void, so this is a static method that sets the label once, not a constructor.
  */
 static public void DisplayUpdater()
   {
    JahSeeStudio.timeLabel.setText(MP3Globals.convSecsHoursMinutes(JahSeeStudio.player.getMediaTime().getSeconds()));
   }
 public void run() {
  int mediaTime =0;
   while(true)
   {
    try
    {
     mediaTime=(int)JahSeeStudio.player.getMediaTime().getSeconds();
     if(JahSeeStudio.timeDisplayflipped)
     {
      JahSeeStudio.timeLabel.setText("- "+MP3Globals.convSecsHoursMinutes(
       JahSeeStudio.songDuration - mediaTime ));
      JahSeeStudio.timeLabel.setToolTipText("Time Remaining ");
     }
     else
     {
      JahSeeStudio.timeLabel.setText("   "+MP3Globals.convSecsHoursMinutes( mediaTime ));
      JahSeeStudio.timeLabel.setToolTipText("Time Elapsed ");
     }
     JahSeeStudio.jprogressBar.setValue( mediaTime );
     sleep(1000);
    }
    catch (Exception e )
    {
     // Errors are printed and the loop goes on.
     System.err.println("Error: "+e.toString());
    }
   }
 }
}
