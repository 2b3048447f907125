/*
 * Opens a non-modal 300 by 200 dialog centred on the screen that holds a ProgressPanel; callers
 * advance the bar through progressUpdate.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** 
	 Non-modal dialog centered on the screen that shows a progress bar.
*/
class ProgressWindow {

	public ProgressWindow(String TitleName,int lowval,int highval,int inc) {
        	int progheight=200, progwidth=300;
		    // This frame is never shown; it supplies the toolkit for the screen size and acts as
		    // the dialog's owner.
		    JFrame tmp      = new JFrame(TitleName);
          Toolkit tk      = tmp.getToolkit();
          Dimension d     = tk.getScreenSize();
          Rectangle r     = new Rectangle(d);
          // Centring: on a 1920 by 1080 screen x is (1920-300)/2 = 810 and y is (1080-200)/2 =
          // 440.
          r.x             = (r.width-progwidth)/2;
			 r.y             = (r.height-progheight)/2;
			 r.width         = progwidth;
			 r.height        = progheight;
          JDialog dlg = new JDialog(tmp,false);
          pPanel  = new ProgressPanel(lowval,highval,inc);
          dlg.getContentPane().setLayout(new FlowLayout());
			dlg.getContentPane().add(pPanel);
			dlg.setBounds(r); 
			dlg.show();
    }
   public void progressUpdate() {
		this.pPanel.progressUpdate();
		// Repainted so the new value is drawn.
		this.pPanel.repaint();
	}
    public ProgressPanel pPanel;

}
