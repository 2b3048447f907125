/*
 * Edits the text value of one DIDNode in its own window. The constructor captures the node's
 * value, shows it in a DIDMultTextArea and displays the frame. Update writes the text to the node,
 * Cancel restores the captured value in both the area and the node, and Close disposes the frame
 * together with the keyboard display and Unicode table it opened. The Keyboard menu swaps the text
 * area's input method: none for English, a DIDRussianInputMethod for Russian. View Keyboard shows
 * that method's on-screen keyboard, and Unicode Table opens a DIDUnicodeTable bound to the text
 * area.
 */
package did.gui;

import did.xml.DIDNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

public class DIDUnicodeEditor extends JFrame implements ActionListener {
    /**
     * Captured once at construction; Cancel returns to this value, not to the last Update.
     */
    private String originalText;
    private JScrollPane scrollPane;
    private JPanel buttonPanel;
    private DIDMultTextArea readText;
    private JButton btnUpdate, btnCancel, btnClose;
    private DIDNode myNode;
    private DIDUnicodeTable myUnicodeTable=null;
    private DIDInputMethod myInputMethod= null;

    private JMenuBar myMenuBar = new JMenuBar();
    private static final String KEYBOARD = "Keyboard";
    private static final String KEYBOARDTAB = "Unicode Table";
    private static final String KEYBOARDENG = "English";
    private static final String KEYBOARDJAP = "Japanese";
    private static final String KEYBOARDRUS = "Russian";
    private static final String KEYBOARDKOR = "Korean";
    private static final String VIEW = "View";
    private static final String VIEWKEYB = "View Keyboard";
    private JMenu mnuKeyboard, mnuView;
    private JMenuItem mniKeyboardTab, mniViewKeyB;
    private JRadioButtonMenuItem mniKeyboardEng, mniKeyboardJap,
	    mniKeyboardKor, mniKeyboardRus;

    public DIDUnicodeEditor(DIDNode node) {
	super("Ground Truth Text Editor");
	setSize(400,400);

	setJMenuBar(buildMenuBar());
	myNode = node;
	originalText = node.getNodeValue(); 
	String str = node.getNodeValue();
	String displayString = new String();

	displayString = displayString + str;
	
	readText = new DIDMultTextArea(displayString);
	scrollPane = new JScrollPane(readText);

	btnUpdate = new JButton("Update");
	btnUpdate.addActionListener(new ButtonListener());
	btnCancel = new JButton("Cancel");
	btnCancel.addActionListener(new ButtonListener());
	btnClose = new JButton("Close");
	btnClose.addActionListener(new ButtonListener());
	buttonPanel = new JPanel();
	buttonPanel.add(btnUpdate);
	buttonPanel.add(btnCancel);
	buttonPanel.add(btnClose);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(scrollPane, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	// Constructing the editor already displays it; callers do not need to show it themselves.
	show();
    }

    private JMenuBar buildMenuBar() {
	mnuKeyboard = new JMenu(KEYBOARD);
	mniKeyboardTab = new JMenuItem(KEYBOARDTAB);
	mniKeyboardTab.addActionListener(this);
	mnuKeyboard.add(mniKeyboardTab);
	mnuKeyboard.addSeparator();
	mniKeyboardEng = new JRadioButtonMenuItem(KEYBOARDENG);
	mniKeyboardEng.addActionListener(this);
	mnuKeyboard.add(mniKeyboardEng);
	mniKeyboardJap = new JRadioButtonMenuItem(KEYBOARDJAP);
	mniKeyboardJap.addActionListener(this);
	mnuKeyboard.add(mniKeyboardJap);
	mniKeyboardKor = new JRadioButtonMenuItem(KEYBOARDKOR);
	mniKeyboardKor.addActionListener(this);
	mnuKeyboard.add(mniKeyboardKor);
	mniKeyboardRus = new JRadioButtonMenuItem(KEYBOARDRUS);
	mniKeyboardRus.addActionListener(this);
	mnuKeyboard.add(mniKeyboardRus);
	// The group keeps the language items mutually exclusive. English starts selected to match
	// myInputMethod being null, and Japanese and Korean are disabled.
	ButtonGroup keybGroup = new ButtonGroup();
	keybGroup.add(mniKeyboardEng);
	keybGroup.add(mniKeyboardJap);
	keybGroup.add(mniKeyboardKor);
	keybGroup.add(mniKeyboardRus);
	mniKeyboardEng.setSelected(true);
	mniKeyboardJap.setEnabled(false);
	mniKeyboardKor.setEnabled(false);
	myMenuBar.add(mnuKeyboard);

	mnuView = new JMenu(VIEW);
	mniViewKeyB = new JMenuItem(VIEWKEYB);
	mniViewKeyB.addActionListener(this);
	mnuView.add(mniViewKeyB);
	myMenuBar.add(mnuView);
	return myMenuBar;
    }
	
    //read a whole text file in the given encoding
    static String readInput(String filename, String encoding)
    {
	// Reads the whole file one char at a time in the named charset and returns it. It returns null
	// on any IOException, which includes an unsupported encoding name.
	StringBuffer buffer = new StringBuffer();
	FileInputStream hfis = null;
	try {
	    hfis = new FileInputStream(filename);
	    InputStreamReader hisr = new InputStreamReader(hfis, encoding);
	    
	    hisr.getEncoding();

	    Reader in = new BufferedReader(hisr);
	    int read;
	    while ((read=in.read())> -1) {
		buffer.append((char)read);
	    }
	    in.close();
	    return buffer.toString();
	} catch (IOException e) {
	    e.printStackTrace();
	    return null;
	} finally {
	    if (hfis != null) {
		try {
		    hfis.close();
		} catch (IOException ce) {
		}
	    }
	}
    }

    public void actionPerformed(ActionEvent e) {
	// Commands are compared by reference to the label constants that built the menu items, whose
	// action commands default to those labels.
	if (e.getActionCommand() == KEYBOARDTAB) {
	    // Any previously opened table is disposed, so at most one is tracked.
	    if (myUnicodeTable != null) myUnicodeTable.dispose();
	    myUnicodeTable=new DIDUnicodeTable(readText);
	    myUnicodeTable.show();
	} else if (e.getActionCommand() == KEYBOARDENG) {
	    myInputMethod=null;
	    readText.setInputMethod(myInputMethod);
	} else if (e.getActionCommand() == KEYBOARDJAP ||
		e.getActionCommand() == KEYBOARDKOR) {
	    // Japanese and Korean input are not available
	} else if (e.getActionCommand() == KEYBOARDRUS) {
	    // A fresh Russian method starts with its keyboard hidden; View Keyboard shows it later,
	    // and does nothing while English (null) is active.
	    myInputMethod= new DIDRussianInputMethod(false);
	    readText.setInputMethod(myInputMethod);
	} else if (e.getActionCommand() == VIEWKEYB){
	    if (myInputMethod != null) myInputMethod.showKeyboard();
	}
    }

    /**
     * Chooses the action by comparing the event source to the three buttons.
     */
    class ButtonListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    JComponent c = (JComponent) e.getSource();
	    if (c == btnUpdate) {
		myNode.setNodeValue(readText.getText());
	    } else if (c == btnCancel) {
		readText.setText(originalText);
		myNode.setNodeValue(readText.getText());
	    } else if (c == btnClose){
		// Only the keyboard display of the current input method is disposed here.
		if (myInputMethod != null && myInputMethod.getKeyBDisplay() != null)
		    myInputMethod.getKeyBDisplay().dispose();
		if (myUnicodeTable != null) myUnicodeTable.dispose();
		dispose();
	    }
	}
    }
}
