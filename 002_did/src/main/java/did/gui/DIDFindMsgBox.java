/*
 * Finds text in the annotation tree by approximate match and highlights the entities that hold it.
 * The Search button checks the edit-distance field and resets the canvas. It then calls
 * levelSearch for each entity type from the last index down, stopping at the first type with a
 * hit. levelSearch walks the model in preorder, passes each ground-truth text value to
 * approxMatch, and selects matching entities on the canvas and in the tree. approxMatch and
 * subApproxMatch share the D table, pattern, text and threshold fields that initApproxMatch sets,
 * so initApproxMatch must run before any subApproxMatch call.
 */
package did.gui;

import did.xml.DIDDefaultTreeModel;
import did.xml.DIDNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/************************************************************************* 
* TITLE:        Document Image Entity Annotator 				         *
*                                                                      * 
* DESCRIPTION:	Find Dialog Box for DID Maker                          *
*																	 *
**************************************************************************

The class DIDFindMsgBox extends JFrame and generates a dialog for the user 
to access the search capabilities of the DID Maker.

****/

public class DIDFindMsgBox extends JFrame implements ActionListener{
	protected DIDDefaultTreeModel myModel = null;
	protected DIDImageCanvas myCanvas = null;
	private JPanel panel;
	private JPanel textPanel;
	private JPanel thresoldPanel;
	private JPanel buttonPanel;
	private DIDMultTextArea textSearchStr;
	private JTextField textThresold;
	private JLabel labSearch;
	private JLabel labThresold;
	private JButton btnSearch;
	private JButton btnClear;
	private JButton btnReset;
	private JButton btnClose;
	/**
	 * Edit-distance table built by initApproxMatch. Its width of pattern length + k + 1 holds
	 * every window approxMatch passes in, since none is longer than pattern length + k.
	 */
	private int D[][];
	private int threshold;
	private String text, pattern;
	private DIDUnicodeTable myUnicodeTable = null;
	private DIDInputMethod myInputMethod = null;
	
	private JMenuBar myMenuBar = new JMenuBar();

	private static final String KEYBOARD = "Keyboard";
    private static final String KEYBOARDTAB = "Unicode Table";
    private static final String KEYBOARDENG = "English";
    private static final String KEYBOARDJAP = "Japanese";
    private static final String KEYBOARDRUS = "Russian";
    private static final String KEYBOARDKOR = "Korean";
    private static final String VIEW = "View";
    private static final String VIEWKEYB = "View Keyboard";
    
    private JMenu mnuKeyboard;
    private JMenu mnuView;
    private JMenuItem mniKeyboardTab;
    private JRadioButtonMenuItem mniKeyboardEng;
    private JRadioButtonMenuItem mniKeyboardJap;
    private JRadioButtonMenuItem mniKeyboardKor;
    private JRadioButtonMenuItem mniKeyboardRus;
    private JMenuItem mniViewKeyB;
	  
    public DIDFindMsgBox(DIDImageCanvas canvas, DIDDefaultTreeModel model) {
    	super("Search");
    	myCanvas = canvas;
    	myModel = model;
    	
    	setLocation(100,100);
    	
    	setJMenuBar(buildMenuBar());
    	panel = new JPanel();
    	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    	textSearchStr = new DIDMultTextArea();
    	textSearchStr.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
    	// The search box font is 1.5 times the default; 12 becomes 18 after truncation.
    	int fontsize = (int) (textSearchStr.getFont().getSize() * 1.5);
    	textSearchStr.setFont(new Font(textSearchStr.getFont().getName(), textSearchStr.getFont().getStyle(), fontsize));
    	textSearchStr.setColumns(20);
    	labSearch = new JLabel("Search String:");
    	// The edit distance defaults to 2 and is read again as text at each search.
    	textThresold = new JTextField("2");
    	textThresold.setColumns(5);
    	labThresold = new JLabel("Edit Distance:");
    	btnSearch = new JButton("Search");
    		btnSearch.addActionListener(new ButtonListener());
    	btnClear = new JButton("Clear");
    		btnClear.addActionListener(new ButtonListener());
    	btnReset = new JButton("Reset");
			btnReset.addActionListener(new ButtonListener());
    	btnClose = new JButton("Close");
    		btnClose.addActionListener(new ButtonListener());
    	
    	textPanel = new JPanel();
    	textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.X_AXIS));
    	textPanel.add(Box.createRigidArea(new Dimension(8,1)));
    	textPanel.add(labSearch);
    	textPanel.add(Box.createRigidArea(new Dimension(30,1)));
    	textPanel.add(textSearchStr);
    	thresoldPanel = new JPanel();
    	thresoldPanel.setLayout(new BoxLayout(thresoldPanel, BoxLayout.X_AXIS));
    	thresoldPanel.add(Box.createRigidArea(new Dimension(8,1)));
    	thresoldPanel.add(labThresold);
    	thresoldPanel.add(Box.createRigidArea(new Dimension(30,1)));
    	thresoldPanel.add(textThresold);
    	buttonPanel = new JPanel();
    	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    	buttonPanel.add(btnSearch);
    	buttonPanel.add(btnClear);
    	buttonPanel.add(btnReset);
    	buttonPanel.add(btnClose);
    	panel.add(textPanel);
    	panel.add(thresoldPanel);
    	panel.add(buttonPanel);
      
    	getContentPane().add(panel);
    	pack();
    	// The window starts hidden. Close hides it again without disposing it, so the same
    	// instance can be shown again.
    	hide();
  }
  
  private JMenuBar buildMenuBar() {
	    //Create the "Keyboard" menu.
	    mnuKeyboard = new JMenu(KEYBOARD);

	    // add "Unicode Table" item
	    mniKeyboardTab = new JMenuItem(KEYBOARDTAB);
	    mniKeyboardTab.addActionListener(this);
	    mnuKeyboard.add(mniKeyboardTab);
	    mnuKeyboard.addSeparator();

	    //add keyboard choices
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

		// Only the four keyboard choices are grouped, so one is selected at a time. English is
		// preselected, which matches the null input method the box starts with.
		ButtonGroup keybGroup = new ButtonGroup();
	    keybGroup.add(mniKeyboardEng);
	    keybGroup.add(mniKeyboardJap);
	    keybGroup.add(mniKeyboardKor);
	    keybGroup.add(mniKeyboardRus);
	    mniKeyboardEng.setSelected(true);

	    // Japanese and Korean keyboards are not available
	    mniKeyboardJap.setEnabled(false);
	    mniKeyboardKor.setEnabled(false);
	    myMenuBar.add(mnuKeyboard);
		
	    //Create "View" menu
	    mnuView = new JMenu(VIEW);
	    mniViewKeyB = new JMenuItem(VIEWKEYB);
	    mniViewKeyB.addActionListener(this);
	    mnuView.add(mniViewKeyB);
	    myMenuBar.add(mnuView);
	     return myMenuBar;
  }
  
  public void actionPerformed(ActionEvent e) {
	  if(e.getActionCommand() == KEYBOARDTAB) {
		  // At most one Unicode table is open: an earlier one is disposed before a new one is
		  // bound to the search box.
		  if (myUnicodeTable != null)
			  myUnicodeTable.dispose();
		  myUnicodeTable = new DIDUnicodeTable(textSearchStr);
		  myUnicodeTable.show();
	   }
	  else if(e.getActionCommand() == KEYBOARDENG) {
		  // English means no input method, which returns the box to plain typing.
		  myInputMethod = null;
		  textSearchStr.setInputMethod(myInputMethod);
	   }
	  else if(e.getActionCommand() == KEYBOARDJAP) {
		  // no Japanese input method
	   }
	  else if(e.getActionCommand() == KEYBOARDKOR) {
		  // no Korean input method
	   }
      else if(e.getActionCommand() == KEYBOARDRUS) {
    	  myInputMethod = new DIDRussianInputMethod(false);
    	  textSearchStr.setInputMethod(myInputMethod);
      }
      else if(e.getActionCommand() == VIEWKEYB) {
    	  // View Keyboard does nothing while English is selected, because no input method exists
    	  // then.
    	  if(myInputMethod != null)
    	     myInputMethod.showKeyboard();
      }
	  
  }
  
  public boolean levelSearch(String level) {
	     
		boolean retValue = false;
		int matchNum = 0;    // match number for current level
		DIDNode entity = null;
		// Parsed outside the try, so non-numeric text throws to the caller; the Search button
		// checks the field before it calls this method.
		int k = Integer.parseInt(textThresold.getText());
		
		try
		{
			 // entity holds the most recent node met in preorder whose data type equals its own
			 // name; a later text hit is credited to it.
			 Enumeration enu = ((DIDNode)myModel.getRoot()).preorderEnumeration();
			 while (enu.hasMoreElements()){
				 DIDNode tmpNode = (DIDNode)enu.nextElement();
				 if(tmpNode.getDataType().equals(tmpNode.getNodeName()))
					 entity = tmpNode;
				 // From a GT_Text node the walk skips forward to the next node named Value and
				 // compares that node's value with the search string.
				 if(tmpNode.getNodeName().equals("GT_Text")) {
					 tmpNode = (DIDNode)enu.nextElement();
					 while(!(tmpNode.getNodeName().equals("Value")))
						 tmpNode = (DIDNode)enu.nextElement();
					 if(tmpNode.getNodeName().equals("Value")) {
						int num = approxMatch(textSearchStr.getText(), tmpNode.getNodeValue(), k);
						// A hit counts only for an entity of the requested level. Each hit marks
						// its ROI selected and replaces the tree selection, so the tree ends on
						// the last hit while every hit ROI stays marked.
						if(num > 0 && entity != null && entity.getDataType().equals(level)) {
							matchNum++;
							entity.getRoi().setSelected(true);
							myCanvas.myTree.setSelectionPath(new TreePath(entity.getPath()));
						}
					 }
				 }
			 }
			 
			 if(matchNum>0)
				 return true;
			 else
				 return false;
			 
		}
		catch (Exception te)
		{
  
		}
		// Any exception, such as a missing Value node, ends the search; hits found before it
		// still count, and their ROIs stay selected.
		retValue = matchNum > 0;
		return retValue;
  }
  
  class ButtonListener implements ActionListener{
	  public void actionPerformed(ActionEvent e) {
    	JComponent c = (JComponent)e.getSource();
    	if (c == btnSearch) {	
    		try {
    			Integer.parseInt(textThresold.getText());
    		} catch (NumberFormatException nfe) {
    			JOptionPane.showMessageDialog(DIDFindMsgBox.this, "Edit Distance must be a whole number.");
    			return;
    		}
    		// Earlier highlights are cleared, and the canvas goes to mode 0 and view 0 with fill
    		// colors off, before any level is searched.
    		myCanvas.resetFocus();
    		myCanvas.setMode(0);
    		myCanvas.setView(0);
    		myCanvas.setFillColors(false);
    		myCanvas.repaint();
    		// search from the last entity level down, stop at the first level with a match
    		for (int i=DIDDefaultTreeModel.EntityType.length()-1; i>=0; i--) {
    	  		if (levelSearch(DIDDefaultTreeModel.EntityType.getName(i)))
    	  			break;
    		}
    	}
    	else if (c == btnClear) {
    		textSearchStr.setText("");
    	}
    	else if(c == btnReset) {
    		myCanvas.resetFocus();
    		myCanvas.repaint();
    	}
    	else if(c == btnClose) {
    		// Close disposes the on-screen keyboard and the Unicode table, clears highlights and
    		// hides the window.
    		if ((myInputMethod != null) && (myInputMethod.getKeyBDisplay() != null)) {
    			myInputMethod.getKeyBDisplay().dispose();		
    		}
    		if (myUnicodeTable != null)
    			myUnicodeTable.dispose();
    		myCanvas.resetFocus();
    		myCanvas.repaint();
			hide();
    	}
	  }
  }
  
  
  public void initApproxMatch(String p, String t, int k) {
	  // D is reallocated on every call, sized for windows up to the pattern length + k.
	  pattern = new String(p);
      text = new String(t);
	  D = new int[pattern.length()+1][pattern.length()+k+1];
	  this.threshold = k;
  }
  
  public int approxMatch(String p, String t, int k) {
	   int matchNum = 0;
	   this.initApproxMatch(p, t, k);
	   // First pass: every full window of length pattern + k. With pattern "cat", k 2 and text
	   // "the cat" (7 chars), i runs 0..2, giving "the c", "he ca" and "e cat".
	   for(int i=0; i<=text.length()-pattern.length()-threshold; i++) {
		   if(subApproxMatch(pattern, text.substring(i, i+pattern.length()+threshold))) {
				matchNum++;
		   }
	   }
	   // Second pass: tails from startPos to the end; in the example, i 3..6 gives " cat", "cat",
	   // "at" and "t". Each window counts on its own, so one occurrence can add several, and
	   // levelSearch only tests the count for > 0. Empty text yields 0.
	   int startPos = text.length()-pattern.length()-threshold+1;
	   startPos = (startPos >0) ? startPos : 0;
	   for(int i=startPos; i<=text.length()-pattern.length()+threshold && i<=text.length(); i++) {
		   if(subApproxMatch(pattern, text.substring(i, text.length()))) {
				matchNum++;
		   }
	   }
	   
	   return matchNum;
  }
  
  public boolean subApproxMatch(String P, String T) {
		int p = 0; 
		int i = 0;		//  iterates through the pattern
		int j = 0;      //current character in text
		int SWAP, SUB, ADD, minidx;
				
		// Initialize the first row and column of the matrix
		for(i = 0; i<=P.length(); i++)
			D[i][0] = i;
		// Row 0 and column 0 hold plain distances, so the text is aligned from its first
		// character: D[i][j] is the edit distance between the first i pattern characters and the
		// first j text characters.
		for(j = 0; j <=T.length(); j++)
			D[0][j] = j;
		
		for (j = 1; j <= T.length(); j++)  {
			for (i = 1; i <= P.length(); i++)  {
				p = (P.charAt(i-1)==T.charAt(j-1)) ? 0 : 1;  //Match -> p = 0 
			    SUB = D[i][j-1]+1;      // skip a text character
			    ADD = D[i-1][j]+1;      // skip a pattern character
			    SWAP = D[i-1][j-1]+p;   // match or substitution
			    // The three branches always store the smallest of SUB, ADD and SWAP; a tie only
			    // changes which equal value is taken.
			    if ((SUB < SWAP) && (SUB <= ADD))
			   	   D[i][j] = SUB;
			    else if ((ADD < SUB) && (ADD < SWAP))
			   	     D[i][j] = ADD;
			    else
			   	     D[i][j] = SWAP;
			}
		}
		minidx = 0;
		// Takes the minimum of the last row from T length - 2*threshold to the end, the earliest
		// on ties. Example: P "cat", T "the c", threshold 2: minidx starts at 1, prefix "t" has
		// distance 2, so the window matches.
		minidx = T.length() - 2*this.threshold;
		minidx = (minidx >0) ? minidx : 0;
		for(i=minidx; i<=T.length(); i++)
			if (D[P.length()][i]<D[P.length()][minidx])
				minidx = i;
       if(D[P.length()][minidx]<=this.threshold)
            return true;
       else return false;
 } 
}
