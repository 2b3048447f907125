/*
 * Puts the editor's playlist in random order and redisplays it, taking the editor to be the
 * container five levels above the button that fired.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class sortActionListener implements ActionListener {
    Container  getEditorInstance(ActionEvent event) {
	Container  lastc;
		Container  c;
		lastc     = (Container) event.getSource();
        c         = lastc.getParent();
		c         = c.getParent();
       c         = c.getParent();
		c         = c.getParent();
       c         = c.getParent();
		return c;
    }
    
    public void actionPerformed(ActionEvent event) {
	PlayListEditor Editor      = (PlayListEditor) getEditorInstance(event);
	PlayList thePlayList = Editor.thePlayList;
	thePlayList.randomize();
	// Needed so the view shows the new order.
	Editor.setPlayList(thePlayList);
    }
}
