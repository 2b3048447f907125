/*
 * Builds the editor's button bar of ten buttons in a centred FlowLayout. Nine buttons get icons
 * loaded through PlayListEditor.getJarImage, and the shuffle button has only a tooltip. Each
 * button gets its own new listener, except move up and move down, which share one and differ by
 * component name. AddActionListener and ID3ActionListener find the editor five ancestors above
 * their button, so where this panel sits in the editor's container tree decides whether they work.
 */
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/******************************************************************************
 * 			EditorControlPanel
 * 
 * Button bar of the play list editor.
 *****************************************************************************/
class EditorControlPanel extends JPanel
{
 /**
  * Public, so other code can reach each button directly.
  */
 public JButton quitButton,
		openButton,
		saveButton,
		addButton,
		removeButton,
		id3Button,
		sortButton,
		playButton,
		moveUpButton,
		moveDownButton;
 public EditorControlPanel(Rectangle theBounds)
  {
   // Absolute bounds take effect only when the parent container has no layout manager.
   this.setBounds(theBounds);
   ImageIcon quitIcon, openIcon, saveIcon,
   addIcon, removeIcon, id3Icon, playIcon,
   moveUpIcon, moveDownIcon;

   // Each getJarImage result is cast, so it must be an ImageIcon or the cast throws.
   quitIcon = (ImageIcon) PlayListEditor.getJarImage("quit.gif");
   openIcon = (ImageIcon) PlayListEditor.getJarImage("open.gif");
   saveIcon = (ImageIcon) PlayListEditor.getJarImage("save.gif");
   addIcon = (ImageIcon) PlayListEditor.getJarImage("add.gif");
   removeIcon = (ImageIcon) PlayListEditor.getJarImage("remove.gif");
   id3Icon = (ImageIcon) PlayListEditor.getJarImage("id3.gif");
   playIcon = (ImageIcon) PlayListEditor.getJarImage("play.gif");
   moveUpIcon = (ImageIcon) PlayListEditor.getJarImage("upbut.gif");
   moveDownIcon = (ImageIcon) PlayListEditor.getJarImage("downbut.gif");

   quitButton = new JButton( quitIcon );
   quitButton.setToolTipText("Quit ");
   openButton = new JButton( openIcon );
   openButton.setToolTipText("Open ");
   saveButton = new JButton( saveIcon );
   saveButton.setToolTipText("Save ");
   addButton = new JButton( addIcon);
   addButton.setToolTipText("Add ");
   removeButton = new JButton( removeIcon);
   removeButton.setToolTipText("Remove ");
   id3Button = new JButton(id3Icon);
   id3Button.setToolTipText("ID3 ");
   // Has no icon, so only the tooltip "Shuffle " describes it.
   sortButton = new JButton();
   sortButton.setToolTipText("Shuffle ");
   playButton = new JButton( playIcon );
   playButton.setToolTipText("Play ");
   moveUpButton = new JButton( moveUpIcon );
   moveUpButton.setToolTipText("Move Up ");
   moveDownButton = new JButton( moveDownIcon );
   moveDownButton.setToolTipText("Move Down ");
   // These names are the only difference between the two buttons that share moveUpListener below.
   moveUpButton.setName("UP");
   moveDownButton.setName("DOWN");
   // Create and set up the content pane.
   this.setLayout(new java.awt.FlowLayout( java.awt.FlowLayout.CENTER ));
   // The order of adding sets the left-to-right order of the buttons.
   this.add( quitButton );
   this.add( openButton );
   this.add( saveButton );
   this.add( addButton );
   this.add( removeButton );
   this.add( id3Button );
   this.add( sortButton );
   this.add( playButton );
   this.add( moveUpButton );
   this.add( moveDownButton );
   QuitActionListener quitListener = new QuitActionListener();
   OpenActionListener openListener = new OpenActionListener();
   SaveActionListener saveListener = new SaveActionListener();
   AddActionListener addListener = new AddActionListener();
   RemoveActionListener removeListener = new RemoveActionListener();
   ID3ActionListener id3Listener = new ID3ActionListener();
   sortActionListener sortListener = new sortActionListener();
   playActionListener playListener = new playActionListener();
   // One instance serves both move buttons.
   moveActionListener moveUpListener = new moveActionListener();
   // Add action listeners
   quitButton.addActionListener( quitListener );
   openButton.addActionListener( openListener );
   saveButton.addActionListener( saveListener );
   addButton.addActionListener( addListener );
   removeButton.addActionListener( removeListener );
   id3Button.addActionListener( id3Listener );
   sortButton.addActionListener( sortListener );
   playButton.addActionListener( playListener );
   moveUpButton.addActionListener( moveUpListener );
   moveDownButton.addActionListener( moveUpListener );
  }
}
