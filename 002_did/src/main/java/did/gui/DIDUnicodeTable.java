/*
 * Shows a 16 by 16 grid of characters for one 256-code page of the 16-bit range. The user collects
 * characters into a text field and inserts that text into a text area supplied by the caller. The
 * table model computes each cell on demand from initVal, so changePage only has to update initVal,
 * refresh the two hex fields and repaint. Cell clicks store selectedRow and selectedCol through
 * two selection listeners and show the resulting code in textCode. Select adds that code's
 * character at the caret of textString, and Insert copies textString into the target area at its
 * caret. Previous and Next move the page, Go jumps to a typed page, and the combo box jumps to a
 * per-language start.
 */
package did.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DIDUnicodeTable extends JFrame {
   /**
    * Rows and columns per page; a page spans RADIX*RADIX = 256 codes, which is why pageUp and
    * pageDown step by 256.
    */
   public static final int RADIX = 0x10;
   /**
    * First code shown in cell (0,0); changePage keeps it within 0..0xffff. Starting at 0 matches
    * the English entry, which the combo box shows first.
    */
   protected int initVal       = 0x0000;
   /**
    * Last selected cell, set by the selection listeners and read by getCurrCode and getCurrChar;
    * both start at 0, so before any click the current code is initVal.
    */
   protected int selectedRow;
   protected int selectedCol;
   /**
    * Target text area that Insert writes into; it is supplied by the caller, not created here.
    */
   private JTextArea    myArea = null;

   private JPanel tablePanel;
   private JPanel topPanel;
   private JPanel bottomPanel;
   private JPanel inputPanel;
   private JPanel codePanel;
   private JPanel buttonPanel;

   private JTextField textString;
   private JLabel     labString;
   private JTextField textCode;
   private JLabel     labCode;
   private JButton    btnSelect;
   private JButton    btnClear;
   private JButton    btnInsert;
   private JButton    btnClose;

   JComboBox   cmbLang;
   JTextField  textPage;
   private JButton    btnUp;
   private JButton    btnDown;
   private JButton    btnGo;


   public DIDUnicodeTable(JTextArea textArea) {
      super("Unicode Table");
      myArea = textArea;
      setSize(400,200);
      setLocation(100,100);
      tablePanel = new JPanel();
      topPanel = new JPanel();

      bottomPanel = new JPanel();
      bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(topPanel, BorderLayout.NORTH);
      getContentPane().add(tablePanel, BorderLayout.CENTER);
      getContentPane().add(bottomPanel, BorderLayout.SOUTH);

      //add combo box
      cmbLang = new JComboBox();
      cmbLang.addItem("English");
      cmbLang.addItem("Japanese");
      cmbLang.addItem("Korean");
      cmbLang.addItem("Russian");
      cmbLang.addItemListener(new ComboListener() ); 

      //add layout buttons and page
      btnDown = new JButton("Previous");
      btnDown.addActionListener(new ButtonListener());

      textPage = new JTextField();
      // Shows the page start as four hex digits, "0000" at first.
      textPage.setText(getHexStr(initVal));
      textPage.setColumns(4);

      btnUp = new JButton("Next");
      btnUp.addActionListener(new ButtonListener());

      btnGo = new JButton("Go");
      btnGo.addActionListener(new ButtonListener());

      //build top panel
      topPanel.add(cmbLang);
      topPanel.add(btnDown);
      topPanel.add(textPage);
      topPanel.add(btnUp);
      topPanel.add(btnGo);

      //create table
      tablePanel.add(this.createTable());

      //add codepoint text area
      textString = new JTextField();
      // Enlarges the text field's font by half, truncated to int, so 12 pt becomes 18 pt.
      int fontsize = (int) (textString.getFont().getSize()*1.5);
      Font newFont = new Font(textString.getFont().getName(),
                              textString.getFont().getStyle(), fontsize);
      textString.setFont(newFont);
      textString.setColumns(20);

      textCode = new JTextField();
      textCode.setColumns(4);

      labString = new JLabel(" Text: "); 
      labCode = new JLabel(" Unicode: "); 

      //add buttons
      btnSelect = new JButton("Select");
      btnSelect.addActionListener(new ButtonListener());

      btnInsert = new JButton("Insert");
      btnInsert.addActionListener(new ButtonListener());

      btnClear = new JButton("Clear");
      btnClear.addActionListener(new ButtonListener());

      btnClose = new JButton("Close");
      btnClose.addActionListener(new ButtonListener());

      //add bottom panel (after creating components)
      JPanel lpanel = new JPanel();
      JPanel tpanel = new JPanel();
      // Labels and fields sit in matching 2x1 grids side by side, so each label lines up with its
      // field.
      lpanel.setLayout(new GridLayout(2,1));
      tpanel.setLayout(new GridLayout(2,1));
      lpanel.add(labString);
      lpanel.add(labCode);
      tpanel.add(textString);
      tpanel.add(textCode);

      inputPanel = new JPanel();
      inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.X_AXIS));
      inputPanel.add(lpanel);
      inputPanel.add(tpanel);

      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(btnSelect);
      buttonPanel.add(btnInsert);
      buttonPanel.add(btnClear);
      buttonPanel.add(btnClose);

      bottomPanel.add(inputPanel);
      bottomPanel.add(buttonPanel);


      // pack sizes the frame to its contents, replacing the earlier setSize.
      pack(); 
   }

   public JTable createTable() {
      TableModel dataModel = new AbstractTableModel() {
         public int getColumnCount() { return RADIX; }
         public int getRowCount()    { return RADIX; }
         public String getColumnName(int column) {
            return new Integer(column).toString();
         }
         // Reports each column's class as the class of row 0's value, which getValueAt returns as
         // a Character.
         public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
         }
         // Example: with initVal 0x0400, row 2 and column 5 give 0x0400 + 32 + 5 = 0x0425. The
         // cast to char keeps only the low 16 bits.
         public Object getValueAt(int row, int col) {
            int codeVal = initVal + (row * RADIX) + col ; 
            return new Character((char)codeVal );
         }
      };

      JTable table = new JTable(dataModel);
      table.setColumnSelectionAllowed(false);
      table.setRowSelectionAllowed(false);

      TableColumn column = null;
      // Narrow columns keep the 16 columns compact, and pack then sizes the frame around them.
      for (int i=0; i<RADIX; i++) {
         column = table.getColumnModel().getColumn(i);
         column.setPreferredWidth(20);
      }
      // Row and column indexes live in separate selection models, so one click reaches both
      // listeners. Each listener recomputes textCode from both stored indexes, so the field ends
      // up showing the pair as last updated.
      ListSelectionModel  rowSM = table.getSelectionModel();
      rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               // Skips intermediate events while a selection is still adjusting and acts only on
               // the final one.
               if (e.getValueIsAdjusting()) return; //multiple events?
               ListSelectionModel sm = (ListSelectionModel)e.getSource();
               // An empty selection keeps the previous index rather than resetting it.
               if (!sm.isSelectionEmpty())
                 selectedRow = sm.getMinSelectionIndex();
               textCode.setText(getHexStr(getCurrCode()));
          } });

      ListSelectionModel  colSM = table.getColumnModel().getSelectionModel();
      colSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               if (e.getValueIsAdjusting()) return; //multiple events?
               ListSelectionModel sm = (ListSelectionModel)e.getSource();
               if (!sm.isSelectionEmpty())
                 selectedCol = sm.getMinSelectionIndex();
               textCode.setText(getHexStr(getCurrCode()));
         } });

      repaint();
      return table;
   }

   /**
    * Pads with four zeros and keeps the last four characters: 0x3a gives "00003a" and then "003a",
    * while 0x12345 gives "2345". Digits are lowercase, as Integer.toHexString produces them.
    */
   public String getHexStr(int val) {
      String tmpStr = new StringBuffer().append("0000").append(Integer.toHexString(val)).toString();
      // pad and keep the last 4 hex digits
      return tmpStr.substring(tmpStr.length()-4, tmpStr.length()); 
   }

   /**
    * Code of the selected cell on the current page, using the same formula as the table model's
    * getValueAt.
    */
   public int getCurrCode() {
      int codeVal = initVal + (selectedRow * RADIX) + selectedCol;
      return codeVal;
   }

   public Character getCurrChar() {
      int codeVal = initVal + (selectedRow * RADIX) + selectedCol;
      return new Character((char)codeVal );
   }

   /**
    * Adds one character at textString's caret: the code typed in textCode if it parses as hex,
    * otherwise the selected cell's character. Example: text "ab", caret 1 and textCode "0041" give
    * "aAb", with the caret moved to 2.
    */
   public void insertCurrCharacter() {
      String currChar;

      try {
         int code = Integer.parseInt(textCode.getText(), 16);
         currChar = new Character((char)code).toString();
      }
      catch (NumberFormatException nfe) {   
         currChar = getCurrChar().toString();
         textCode.setText(getHexStr(getCurrCode()));
         textCode.setText(getHexStr(getCurrCode()));
      }

      int pos = textString.getCaretPosition();
      String newStr = textString.getText().substring(0,pos);
      newStr = new StringBuffer().append(newStr).append(currChar).toString();
      newStr = new StringBuffer().append(newStr).append(textString.getText().substring(pos)).toString();
      textString.setText(newStr);  
      // Puts the caret after the inserted character, so repeated Select clicks append in order.
      textString.setCaretPosition(pos+1);
   }

   /**
    * Accepts only codes 0..0xffff, and any start is allowed, not just multiples of 256: 0x0041
    * starts the grid at 0x0041. Out of range it returns false and changes nothing, which lets
    * callers restore textPage.
    */
   public boolean changePage(int code) {
      if (code >= 0 && code <= 0xffff) {
         initVal = code;
         // The selected indexes are kept, so textCode now shows the same cell position on the new
         // page.
         textCode.setText(getHexStr(getCurrCode()));
         textPage.setText(getHexStr(initVal));
         // No model event is fired; repainting makes the table re-read getValueAt with the new
         // initVal.
         repaint();
         return true;
      }
      return false; 
   }
   /**
    * At 0xff00 Next tries 0x10000, and at 0x0000 Previous tries -256; changePage rejects both, so
    * the page stays put.
    */
   public void pageUp()  { changePage(initVal+256); }
   public void pageDown(){ changePage(initVal-256); }


   // inner class for buttons
   class ButtonListener implements ActionListener {
      /**
       * Dispatches by comparing the event source with each button field, so all the buttons share
       * one listener class.
       */
      public void actionPerformed(ActionEvent e){
         JComponent c = (JComponent)e.getSource();

         if (c == btnSelect) { 
            insertCurrCharacter();
         }
         else if (c == btnInsert) {
            // Inserts the collected text into the caller's area at its caret; textString is left
            // unchanged.
            int pos = myArea.getCaretPosition();
            myArea.insert(textString.getText(),pos);
         }

         else if (c == btnClear)  
            textString.setText("");
         else if (c == btnClose) 
            dispose();
         else if (c == btnUp) 
            pageUp();
         else if (c == btnDown) 
            pageDown();
         else if (c == btnGo) {  
            // Go parses textPage as hex; non-hex text or a value outside 0..0xffff resets textPage
            // to the current page start.
            try {
               int code = Integer.parseInt(textPage.getText(),16);
               if (!changePage(code)) 
                  textPage.setText(getHexStr(initVal));
            }
            catch (NumberFormatException nfe) {   
                textPage.setText(getHexStr(initVal));
            }
         }
      }
   }  // endclass ButtonListener

   // inner class for combos
   class ComboListener implements ItemListener {
      /**
       * JComboBox reports a change as a DESELECTED event for the old item followed by a SELECTED
       * event for the new one. Both reach changePage, so the page ends at the newly chosen
       * language's start.
       */
      public void itemStateChanged(ItemEvent e) {
         JComponent c = (JComponent)e.getSource();

         if (c == cmbLang) {
            String lang = (String)e.getItem();
            // Example: choosing Korean sets initVal to 0xac00, so cell (0,0) shows code 0xac00 and
            // textPage reads "ac00".
            if (lang.equals("English"))
               changePage(0x0000);
            else if (lang.equals("Japanese"))
               changePage(0x3040);
            else if (lang.equals("Korean"))
               changePage(0xac00);
            else if (lang.equals("Russian"))
               changePage(0x0400);
         }
      }
   }

}
