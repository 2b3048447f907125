/*
 * Wraps a JProgressBar whose value advances by a fixed step each time progressUpdate is called,
 * counting from the lower bound.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

class ProgressPanel extends JPanel {
	JProgressBar	progressBar = new JProgressBar();
	
   public int      incOperation = 1;
	private int     lastval;
	
	public ProgressPanel(int lowval,int highval, int inc) {
		progressBar.setMinimum(lowval);
		progressBar.setMaximum(highval);
		incOperation  = inc;
		lastval       = lowval;
		this.reset();
		this.setLayout(new BorderLayout());
		add(progressBar,BorderLayout.CENTER);
	}
	
	public void reset() {
		progressBar.setValue(progressBar.getMinimum());
	}
	
	public void progressUpdate() {
		// With lowval 0 and inc 5, successive calls set 5, 10, 15.
		this.lastval += incOperation;
		progressBar.setValue(this.lastval);
	}
}
