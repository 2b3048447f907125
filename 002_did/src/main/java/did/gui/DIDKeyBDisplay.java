/*
 * Draws a keyboard layout in a Swing frame as five rows of bevelled key caps. init builds the caps
 * into five horizontal box rows stacked in a vertical panel, with rigid spacers between caps and
 * wider, darker caps at the row edges. setOrgs, setCurrs and setShifts copy characters from the
 * public arrays onto the same character caps, so a caller must fill the curr and shift arrays
 * before calling the matching setter. Each KeyCap paints its label in black at the top left and
 * its shifted and unshifted characters in blue to the right, with font sizes taken from the cap
 * height.
 */
package did.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DIDKeyBDisplay extends JFrame
{

    // Default key cap size
    protected static final int WID = 40;
    /**
     * HGT becomes each cap's starting capHgt, which paintComponent also uses to size and place its
     * text.
     */
    protected static final int HGT = 40;

    /**
     * Holds Row1 to Row5 from top to bottom; init adds it to the content pane.
     */
    JPanel panel = new JPanel();
    JPanel Row1 = new JPanel();
    JPanel Row2 = new JPanel();
    JPanel Row3 = new JPanel();
    JPanel Row4 = new JPanel();
    JPanel Row5 = new JPanel();


    /**
     * setOrgs puts each orgRow1 character on the top-row cap with the same index, and puts each
     * character of orgRow2 to orgRow4 on the caps between its row's first and last cap. The
     * lengths 14, 12, 11 and 10 must match those loops.
     */
    public char orgRow1[] = {'`', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-', '=', '\\'};
    public char orgRow2[] = {'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P', '[', ']'};
    public char orgRow3[] = {'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', ';', '\''};
    public char orgRow4[] = {'Z', 'X', 'C', 'V', 'B', 'N', 'M', ',', '.', '/'};
    /**
     * These stay null until a caller assigns them. setCurrs reads them with the same indexes
     * setOrgs uses on the org arrays, so each one needs at least as many characters as its org
     * counterpart.
     */
    public char currRow1[] = null;
    public char currRow2[] = null;
    public char currRow3[] = null;
    public char currRow4[] = null;
    /**
     * setShifts reads these with the same indexes and length rule as the current-character arrays.
     */
    public char shiftRow1[] = null;
    public char shiftRow2[] = null;
    public char shiftRow3[] = null;
    public char shiftRow4[] = null;

    /**
     * The rows hold 14, 14, 13, 12 and 7 caps. All of row 1 gets characters, and so do the inner
     * caps of rows 2 to 4; every other cap is left blank.
     */
    private KeyCap row1Keys[] = new KeyCap[14];
    private KeyCap row2Keys[] = new KeyCap[14];
    private KeyCap row3Keys[] = new KeyCap[13];
    private KeyCap row4Keys[] = new KeyCap[12];
    private KeyCap row5Keys[] = new KeyCap[7];


    public DIDKeyBDisplay()
    {
        // The frame starts at 580 by 220 pixels; once the caps are built, pack fits it to the
        // widest row of caps and spacers.
        super("Keyboard Mapping");
        setSize(580, 220);



        init();       // initialize the gui
        pack();

    }

    public void init()
    {
        // Setup the panel and layout of the keyboard frames.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        Row1.setLayout(new BoxLayout(Row1, BoxLayout.X_AXIS));
        Row2.setLayout(new BoxLayout(Row2, BoxLayout.X_AXIS));
        Row3.setLayout(new BoxLayout(Row3, BoxLayout.X_AXIS));
        Row4.setLayout(new BoxLayout(Row4, BoxLayout.X_AXIS));
        Row5.setLayout(new BoxLayout(Row5, BoxLayout.X_AXIS));

        // The top row has 14 caps of 40 by 40, each after a 2 pixel gap, for 588 pixels in all.
        for (int i = 0; i < 14; i++) {
             row1Keys[i] = new KeyCap(this);
             Row1.add(Box.createRigidArea(new Dimension(2,2)));
             Row1.add(row1Keys[i]);
        }

        // Rows 2 to 4 each start with a darker 60 pixel cap (WID + WID/2) after a 3 pixel gap,
        // which moves their character caps to the right.
        row2Keys[0] = new KeyCap(this);
        row2Keys[0].setBackground(row2Keys[0].getBackground().darker());
        row2Keys[0].setSizes(WID+WID/2, HGT);
        Row2.add(Box.createRigidArea(new Dimension(3,2)));
        Row2.add(row2Keys[0]);
        for (int i = 1; i < 13; i++) {
            row2Keys[i] = new KeyCap(this);
            Row2.add(Box.createRigidArea(new Dimension(2,2)));
            Row2.add(row2Keys[i]);
        }
        // This last cap keeps the default 40 pixel width, so row 2 totals 63 + 12 × 42 + 44 = 611
        // pixels. That is the widest row, so it sets the packed width.
        row2Keys[13] = new KeyCap(this);
        row2Keys[13].setBackground(row2Keys[13].getBackground().darker());
        Row2.add(Box.createRigidArea(new Dimension(4,2)));
        Row2.add(row2Keys[13]);

        row3Keys[0] = new KeyCap(this);
        row3Keys[0].setBackground(row3Keys[0].getBackground().darker());
        row3Keys[0].setSizes(WID+WID/2, HGT);
        Row3.add(Box.createRigidArea(new Dimension(3,2)));
        Row3.add(row3Keys[0]);
        for (int i = 1; i < 12; i++) {
            row3Keys[i] = new KeyCap(this);
            Row3.add(Box.createRigidArea(new Dimension(2,2)));
            Row3.add(row3Keys[i]);
        }
        // Row 3 ends with an 80 pixel cap (WID + WID), giving 63 + 11 × 42 + 84 = 609 pixels.
        row3Keys[12] = new KeyCap(this);
        row3Keys[12].setBackground(row3Keys[12].getBackground().darker());
        row3Keys[12].setSizes(WID+WID, HGT);
        Row3.add(Box.createRigidArea(new Dimension(4,2)));
        Row3.add(row3Keys[12]);


        row4Keys[0] = new KeyCap(this);
        row4Keys[0].setBackground(row4Keys[0].getBackground().darker());
        row4Keys[0].setSizes(WID+WID/2, HGT);
        Row4.add(Box.createRigidArea(new Dimension(3,2)));
        Row4.add(row4Keys[0]);
        for (int i = 1; i < 11; i++) {
            row4Keys[i] = new KeyCap(this);
            Row4.add(Box.createRigidArea(new Dimension(2,2)));
            Row4.add(row4Keys[i]);
        }
        // Row 4 has ten character caps, so it totals 63 + 420 + 84 = 567 pixels.
        row4Keys[11] = new KeyCap(this);
        row4Keys[11].setBackground(row4Keys[11].getBackground().darker());
        row4Keys[11].setSizes(WID+WID, HGT);
        Row4.add(Box.createRigidArea(new Dimension(4,2)));
        Row4.add(row4Keys[11]);

        // The bottom row has three darker caps with no gaps between them, then a 280 pixel cap (7
        // × WID) after a 14 pixel gap, then three darker caps each after a 1 pixel gap. None of
        // these caps receive characters.
        for (int i = 0; i < 3; i++) {
            row5Keys[i] = new KeyCap(this);
            row5Keys[i].setBackground(row5Keys[i].getBackground().darker());
            Row5.add(row5Keys[i]);
        }
        row5Keys[3] = new KeyCap(this);
        row5Keys[3].setSizes(7 * WID, HGT);
        Row5.add(Box.createRigidArea(new Dimension(14,2)));
        Row5.add(row5Keys[3]);
        for (int i = 4; i < 7; i++) {
            row5Keys[i] = new KeyCap(this);
            row5Keys[i].setBackground(row5Keys[i].getBackground().darker());
            Row5.add(Box.createRigidArea(new Dimension(1,2)));
            Row5.add(row5Keys[i]);
        }



        /* Reset the Original keys */
        setOrgs();




        // Add the panel to the keyboard frame window.
        panel.add(Row1);
        panel.add(Row2);
        panel.add(Row3);
        panel.add(Row4);
        panel.add(Row5);

        getContentPane().add(panel);
        repaint();
    }

    /**
     * Row 1 uses the same index for cap and character. In rows 2 to 4, cap i gets character i-1
     * because cap 0 is the blank wide cap; for example, row2Keys[1] gets 'Q' and row2Keys[12] gets
     * ']'.
     */
    public void setOrgs()
    {
        int i;

        for (i = 0; i < 14; i++)
            row1Keys[i].setOrg(orgRow1[i]);
        for (i = 1; i < 13; i++)
            row2Keys[i].setOrg(orgRow2[i-1]);
        for (i = 1; i < 12; i++)
            row3Keys[i].setOrg(orgRow3[i-1]);
        for (i = 1; i < 11; i++)
            row4Keys[i].setOrg(orgRow4[i-1]);
    }

    /**
     * Uses the same cap-to-index mapping as setOrgs. It throws NullPointerException if currRow1 to
     * currRow4 are still at their starting null.
     */
    public void setCurrs()
    {
        int i;

        for (i = 0; i < 14; i++)
            row1Keys[i].setCurr(currRow1[i]);
        for (i = 1; i < 13; i++)
            row2Keys[i].setCurr(currRow2[i-1]);
        for (i = 1; i < 12; i++)
            row3Keys[i].setCurr(currRow3[i-1]);
        for (i = 1; i < 11; i++)
            row4Keys[i].setCurr(currRow4[i-1]);
    }

    /**
     * Uses the same mapping again for the shifted characters in shiftRow1 to shiftRow4, which must
     * also be assigned first.
     */
    public void setShifts()
    {
        int i;

        for (i = 0; i < 14; i++)
            row1Keys[i].setShift(shiftRow1[i]);
        for (i = 1; i < 13; i++)
            row2Keys[i].setShift(shiftRow2[i-1]);
        for (i = 1; i < 12; i++)
            row3Keys[i].setShift(shiftRow3[i-1]);
        for (i = 1; i < 11; i++)
            row4Keys[i].setShift(shiftRow4[i-1]);
    }





    /**
     * A raised-bevel panel that paints three strings: a label, a shifted value and an unshifted
     * value.
     */
    static class KeyCap extends JPanel
    {
        protected String  orgKey;                       // Original Key title
        protected String  currKey;                      // Current Key non-shifted value
        protected String  shiftKey;                     // Current Key shifted value
        /**
         * The current cap size. setSizes keeps these values and the component's size hints equal.
         */
        int capWid;
        int capHgt;
        private final DIDKeyBDisplay display;

        public KeyCap(DIDKeyBDisplay display)                                  // Keyboard key panel (empty)
        {
            this.display = display;
            // The strings start empty so paintComponent has something to draw before any mapping
            // is set.
            orgKey = new String();
            currKey = new String();
            shiftKey = new String();
            capWid = WID;
            capHgt = HGT;
            setBorder(BorderFactory.createRaisedBevelBorder());
            setSizes(capWid, capHgt);  // size the panel
        }

        public KeyCap(DIDKeyBDisplay display, String org, String curr, String shift)  // Keyboard key panel
        {
            this.display = display;
            orgKey = new String();
            currKey = new String();
            shiftKey = new String();
            capWid = WID;
            capHgt = HGT;
            setBorder(BorderFactory.createRaisedBevelBorder());
            setSizes(capWid, capHgt);  // size the panel

            // The arguments replace the empty defaults set above.
            orgKey = org;
            currKey = curr;
            shiftKey = shift;
        }

        /**
         * Minimum, preferred and maximum size are all set, so the box layout keeps each cap at its
         * own width. capHgt also drives the font sizes and text offsets in paintComponent.
         */
        public void setSizes(int w, int h)
        {
            capWid = w;
            capHgt = h;
            setMinimumSize(new Dimension(capWid,capHgt));
            setPreferredSize(new Dimension(capWid,capHgt));
            setMaximumSize(new Dimension(capWid,capHgt));
            repaint();
        }


        public void setOrg(char org)
        {
            // Each character setter stores a one-character string and repaints only this cap.
            orgKey = new Character(org).toString();
            repaint();
        }

        public void setCurr(char curr)
        {
            currKey = new Character(curr).toString();
            repaint();
        }

        public void setShift(char shift)
        {
            shiftKey = new Character(shift).toString();
            repaint();
        }


        /**
         * Sets all three strings at once with a single repaint.
         */
        public void setMapping(char org, char curr, char shift)
        {
            orgKey = new Character(org).toString();
            currKey = new Character(curr).toString();
            shiftKey = new Character(shift).toString();
            repaint();
        }

        /**
         * Shows the title as the black label and clears both blue strings.
         */
        public void setMapping(String title)
        {
            orgKey = title;
            currKey = "";
            shiftKey = "";
            repaint();
        }

        public void paintComponent(Graphics g)
        {
            // Text positions come from capHgt, and integer division rounds the sizes down. With
            // the default 40, the label is 10 point at (3, 16), the shifted character is 16 point
            // at (23, 16), and the unshifted character is at (23, 36).
            int x = 3, y = 16;
            // The superclass call fills the background first, so text from an earlier mapping does
            // not stay visible.
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D)g;

            g2d.setColor(Color.black);
            g2d.setFont(getFont().deriveFont((float)(capHgt/4)));
            g2d.drawString(orgKey, x + 0, y + 0);

            g2d.setColor(Color.blue);
            g2d.setFont(getFont().deriveFont((float)(2*capHgt/5)));
            g2d.drawString(shiftKey, x + capHgt/2, y + 0);
            g2d.drawString(currKey,        x + capHgt/2, y + capHgt/2);

        }



        public void setFontSize(int fontsize)
        {
            // Keeps the current font's name and style and changes only the point size.
            Font newFont = new Font(getFont().getName(), getFont().getStyle(), fontsize);
            setFont(newFont);
        }



    } // End KeyCap



} // End DIDKeyBDisplay
