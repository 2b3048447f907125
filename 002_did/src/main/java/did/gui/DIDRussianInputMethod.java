/*
 * Turns Latin key input into Cyrillic one character at a time. keyTyped maps letters through
 * UpperMap, and some punctuation through the paired SpecialKey/SpecialMap tables. Any character
 * other than backspace is committed at once, so after each call getCommittedText holds that single
 * translated character, or an empty string after a backspace. showKeyboard builds a DIDKeyBDisplay
 * whose plain and shifted rows are filled from the same tables.
 */
package did.gui;

import java.awt.event.KeyEvent;

/**
 * Maps Latin keyboard input to Russian (Cyrillic) characters.
 */

public class DIDRussianInputMethod implements DIDInputMethod {
    protected StringBuffer composingText=new StringBuffer();
    protected String committedText=new String();
    protected boolean committed=false;
    public DIDKeyBDisplay myKeyboard= null;

    /**
     * Indexed by letter offset from 'A', so 'A' gives 'Ф' and 'Z' gives 'Я'. Lowercase forms are
     * derived by adding 'a'-'A' (32), which works because Cyrillic lowercase а..я sits 32 code
     * points above А..Я.
     */
    private char[] UpperMap={'Ф', 'И', 'С', 'В', 'У', 'А', 'П', 'Р', 'Ш',
			    'О', 'Л', 'Д', 'Ь', 'Т', 'Щ', 'З', 'Й', 'К',
			    'Ы', 'Е', 'Г', 'М', 'Ц', 'Ч', 'Н', 'Я'};
    /**
     * The trailing (char) 0 is the sentinel that stops isSpecialChar. Positions line up with
     * SpecialMap, so '{' maps to 'Х' and '[' maps to 'х'.
     */
    private char[] SpecialKey={ '{', '}', ':', '"', '<', '>', '?', 
		    '[', ']', ';', '\'', ',', '.', '/', (char) 0
    };
    private char[] SpecialMap={'Х', 'Ъ', 'Ж', 'Э', 'Б', 'Ю', 'Ё', 
			    'х', 'ъ', 'ж', 'э', 'б', 'ю', 'ё'};
    
    public DIDRussianInputMethod(boolean showkbd) {
	if (showkbd) showKeyboard();
    }
    
    public String getComposingText() {
	return composingText.toString();
    }
    
    public String getCommittedText() {
	return committedText;
    }
    
    /**
     * Linear scan up to the sentinel; returns the matching index into SpecialMap, or -1.
     */
    private int isSpecialChar(char ch) {
	for (int i=0; SpecialKey[i] != (char) 0; i++)
	    if (SpecialKey[i] == ch) return(i);
	return (-1);
    }
    
    public void keyTyped(char ch) {
	int index=-1;

	if (ch >= 'A' && ch <= 'Z') {
	    composingText.append(UpperMap[ch - 'A']);
	    committed=true;
	} else if (ch >= 'a' && ch <= 'z') {
	    // Example: 'f' gives index 5, UpperMap[5] is 'А', and adding 32 yields 'а'.
	    composingText.append((char) (UpperMap[ch - 'a']+'a'-'A'));
	    committed=true;
	} else if ((index=isSpecialChar(ch)) >= 0) {
	    composingText.append(SpecialMap[index]);
	    committed=true;
	} else if (ch == KeyEvent.VK_BACK_SPACE) {
	    int len=composingText.length();
	    if (len > 0) composingText.setLength(len-1);
	} else {
	    // Digits, spaces and any unmapped characters pass through untranslated.
	    composingText.append(ch);
	    committed=true;
	}
	
	// Composing text never outlives a call: committed input is moved to committedText and the
	// buffer is emptied, so a backspace finds an empty buffer.
	if (committed) {
	    committedText=composingText.toString(); 
	    composingText.delete(0,composingText.length());
	    committed=false;
	} else
	    committedText=new String();
    }
    
    public DIDKeyBDisplay getKeyBDisplay() {
	return myKeyboard;
    }
    
    /**
     * Each call replaces myKeyboard with a new display.
     */
    public void showKeyboard() {
	myKeyboard=new DIDKeyBDisplay();
	char[] row1=myKeyboard.orgRow1;
	char[] row2=myKeyboard.orgRow2;
	char[] row3=myKeyboard.orgRow3;
	char[] row4=myKeyboard.orgRow4;
	myKeyboard.currRow1=new char[14];
	myKeyboard.currRow2=new char[12];
	myKeyboard.currRow3=new char[11];
	myKeyboard.currRow4=new char[10];
	myKeyboard.shiftRow1=new char[14];
	myKeyboard.shiftRow2=new char[12];
	myKeyboard.shiftRow3=new char[11];
	myKeyboard.shiftRow4=new char[10];
	// Loop bounds match the 12, 11 and 10 slots allocated for rows 2, 3 and 4. A key that is
	// neither a letter nor a special key keeps (char) 0 in its slots.
	for (int i=0; i < 12; i++) {
	    if (row2[i] >= 'A' && row2[i] <= 'Z') {
		myKeyboard.shiftRow2[i]=UpperMap[row2[i] - 'A'];
		myKeyboard.currRow2[i]=(char) (UpperMap[row2[i] - 'A']+'a'-'A');
	    } else {
		int index;
		if ((index=isSpecialChar(row2[i])) >= 0) {
		    myKeyboard.currRow2[i]=SpecialMap[index];
		    // Shifted special keys use the uppercase of the plain mapping, so '[' shows 'х' plain
		    // and 'Х' shifted.
		    myKeyboard.shiftRow2[i]=Character.toUpperCase(SpecialMap[index]);
		}
	    }
	}
	for (int i=0; i < 11; i++) {
	    if (row3[i] >= 'A' && row3[i] <= 'Z') {
		myKeyboard.shiftRow3[i]=UpperMap[row3[i] - 'A'];
		myKeyboard.currRow3[i]=(char) (UpperMap[row3[i] - 'A']+'a'-'A');
	    } else {
		int index;
		if ((index=isSpecialChar(row3[i])) >= 0) {
		    myKeyboard.currRow3[i]=SpecialMap[index];
		    myKeyboard.shiftRow3[i]=Character.toUpperCase(SpecialMap[index]);
		}
	    }
	}
	for (int i=0; i < 10; i++) {
	    if (row4[i] >= 'A' && row4[i] <= 'Z') {
		myKeyboard.shiftRow4[i]=UpperMap[row4[i] - 'A'];
		myKeyboard.currRow4[i]=(char) (UpperMap[row4[i] - 'A']+'a'-'A');
	    } else {
		int index;
		if ((index=isSpecialChar(row4[i])) >= 0) {
		    myKeyboard.currRow4[i]=SpecialMap[index];
		    myKeyboard.shiftRow4[i]=Character.toUpperCase(SpecialMap[index]);
		}
	    }
	}

	// The row arrays must be filled before these calls hand them to the display.
	myKeyboard.setCurrs();
	myKeyboard.setShifts();
	myKeyboard.show();
    }
}
