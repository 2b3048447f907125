package did.gui;

/**
 * An input method for DIDMultTextArea: it turns each typed key into composing or committed text,
 * and can show its keyboard map.
 */
public interface DIDInputMethod {

    void keyTyped(char ch);

    String getComposingText();

    String getCommittedText();

    DIDKeyBDisplay getKeyBDisplay();

    void showKeyboard();
}
