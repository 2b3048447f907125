/*
 * Renders table cells whose values are Swing components, styling each value and returning it as
 * the rendered component. Text-area cells grow the row to fit their line count, and in column 1
 * they use a Courier font. Button cells are coloured dark blue when their text contains "METRIC",
 * lemon chiffon otherwise, and their rows are made taller.
 */
package nih.nlm.gov.zonemetric;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;

public class ZoneTableCellRenderer extends DefaultTableCellRenderer {

  private static final Color lemonchiffon = new Color(255, 250, 205);
  private static final Color darkblue = new Color(0, 0, 102);
  private static final Color dimgray = new Color(84, 84, 84);
  private static final Color cream = new Color(230, 232, 250);

  public Component getTableCellRendererComponent(JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column) {

      // Every cell value must be a JComponent, or this cast throws.
      JComponent component = (JComponent) value;
      if  (component instanceof JTextArea) {

          // adjust the row height to the number of lines in the cell text area
          JTextArea area = (JTextArea) component;
          int lineCount = area.getLineCount();
          int rowHeight = table.getRowHeight(row);

          if (rowHeight < 16 * lineCount) {
            // For example, a 16-pixel row with 3 lines becomes 48. The current height is
            // multiplied, so a 20-pixel row becomes 60.
            table.setRowHeight(row, table.getRowHeight(row) * lineCount);
          }

          // zone text column
          Font courier = new Font("Courier", Font.PLAIN, 12);
          if (column == 1) {
            area.setFont(courier);
          }
      }
      else if (component instanceof JButton) {
          JButton button = (JButton) component;
          // Concatenating with "" turns a null label into "null" instead of failing.
          String s = "" + button.getText();
          if (s.indexOf("METRIC") != -1) {
            button.setBackground(darkblue);
            button.setForeground(cream);
          }
          else {
            button.setBackground(lemonchiffon);
            button.setForeground(Color.black);
          }

          int rowHeight = table.getRowHeight(row);
          // A 16-pixel row becomes (int) 19.2 = 19. Because 19 is still under 19.2, a later render
          // raises it to 22.
          if (rowHeight < 19.2)
            table.setRowHeight(row, (int) (table.getRowHeight(row) * 1.2));
      }

      return (JComponent) value;


  }
}
