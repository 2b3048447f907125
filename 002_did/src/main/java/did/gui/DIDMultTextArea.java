package did.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

/**
 * Text area that inserts typed characters itself and consumes every key typed event. When a
 * DIDInputMethod is set, keys go through it.
 */
public class DIDMultTextArea extends JTextArea
    implements KeyListener
{
    DIDInputMethod myInputMethod = null;

    /** Creates an instance of a keyboard text input */
    public DIDMultTextArea()
    {
	super();
	setVisible(true);
	setEnabled(true);
	addKeyListener(this);
	enableInputMethods(true);
    }

    /** Creates an instance of a keyboard text input */
    public DIDMultTextArea(String text)
    {
	super(text);
	setVisible(true);
	setEnabled(true);
	addKeyListener(this);
	enableInputMethods(true);

    }

    /**
     * Passing null brings back plain character insertion.
     */
    public void setInputMethod(DIDInputMethod im)
    {
	myInputMethod = im;
    }

    /** KeyListener Interface */
    public void keyTyped(KeyEvent event)
    {
	char keyChar = event.getKeyChar();

	// Without an input method, backspace, newline, DEL and other control characters except tab are
	// not inserted here, yet the event is still consumed below.
	if ( myInputMethod == null && keyChar != '\b' && keyChar != '\n' &&
	     keyChar != '\177' && (keyChar == '\t' || !Character.isISOControl(keyChar)))
	{
	    replaceRange("", getSelectionStart(), getSelectionEnd());
	    insert(new Character(keyChar).toString(), getCaretPosition());
	}
	else if ( myInputMethod != null && keyChar != '\n' && keyChar != '\177')
	{
	    // Handles case where we have a backspace
	    replaceRange("", getSelectionStart(), getSelectionEnd());

	    // Generate and get the composing text
	    myInputMethod.keyTyped(keyChar);
	    // Composing text is inserted and left selected. The next keystroke's replaceRange then
	    // replaces it instead of appending to it.
	    String composingText = myInputMethod.getComposingText();
	    
	    if ( composingText != null && composingText.length() > 0 )
	    {
		int start = getCaretPosition();
		insert(composingText, getCaretPosition());
		int end = getCaretPosition();
		setSelectionStart(start);
		setSelectionEnd(end);
	    }
	    else
	    {
		// With no composing text pending, the committed text from the input method is inserted at
		// the caret.
		insert(myInputMethod.getCommittedText(), getCaretPosition());
	    }
	}
			       
	// Consume the event, we have handled it
	event.consume();

	// Cause a repaint as this is a custom text field
	repaint();
    }

    public void keyPressed(KeyEvent event)
    {
	// not used
    }

    public void keyReleased(KeyEvent event)
    {
	// not used
    }
}
