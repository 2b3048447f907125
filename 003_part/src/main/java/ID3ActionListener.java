/*
 * Opens a modal dialog for editing the ID3 tag of the first selected track in the editor's shared
 * play list. The dialog is centred on screen and shows labels beside matching fields. OK copies
 * the fields into the tag and writes it to the file. It then stores the tag in the play list,
 * refreshes the editor and closes. Cancel only closes. The static owner frame is disposed and
 * replaced on each opening, so only one owner frame from this class exists at a time.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.IOException;

/******************************************************************************
 * 				ID3ActionListener
 * 
 * The frame and action listener that handles modification of the id3
 * header information
 *
 *****************************************************************************/
class ID3ActionListener implements java.awt.event.ActionListener
 {
  /**
   * Shared across listener instances; each new dialog disposes the previous owner frame first.
   */
  static javax.swing.JFrame aframe;
  /**
   * Set in actionPerformed before showID3TagInfo runs; the OK handler later uses it to refresh the
   * editor.
   */
  PlayListEditor thePlayListEditor;
  /**
   * Returns the button's fifth ancestor, which actionPerformed casts to PlayListEditor.
   */
  Container getEditorInstance( java.awt.event.ActionEvent e)
   {
    Container theEditor = ((Container)(e.getSource()) ).getParent().getParent().getParent().getParent().getParent();
    return theEditor;
   }
  /**
   * Returns a single space for null, not an empty string, so each field starts with " ".
   */
  static String nullToBlank( String in )
  {
   if ( in == null )
   {
    return " ";
   }
   else
   {
    return in;
   }
  }
  void showID3TagInfo()
  {
   // Centres a 460 by 300 box; on a 1024 by 768 screen it starts at x 282, y 234.
   Rectangle r = new Rectangle(
    (PlayListEditor.screenDimension.width - 460) /2,
    (PlayListEditor.screenDimension.height - 300) /2,
    460,
    300);
   /* Set up the frame */
   if (aframe != null)
    aframe.dispose();
   aframe = new javax.swing.JFrame("ID3 Tag Information");
   // Modal, so setVisible at the end blocks until OK, Cancel or closing disposes the dialog.
   final javax.swing.JDialog d = new javax.swing.JDialog(aframe, "ID3 Tag Information", true);
   d.setBounds(r);
   PlayList tplaylist = PlayListEditor.thePlayList;
   // Only the first selected index is used, even when several tracks are selected.
   int theSelectedTrack = (PlayListEditor.SelectedTrack())[0];
   String theTrack = new String();
   Container jfPanel = new javax.swing.JPanel();
   // Labels and fields pair by row, so the add order here must match the field add order below.
   Container fileInformation = new javax.swing.JPanel(new GridLayout(7,1,0,6));
   Container fileInputFields = new javax.swing.JPanel(new GridLayout(7,1));
   javax.swing.JLabel trackFileLabel = new javax.swing.JLabel("File name: ");
   javax.swing.JLabel trackNameLabel = new javax.swing.JLabel("Track: ");
   javax.swing.JLabel artistNameLabel = new javax.swing.JLabel("Artiste: ");
   javax.swing.JLabel albumNameLabel = new javax.swing.JLabel("Album: ");
   javax.swing.JLabel commentNameLabel = new javax.swing.JLabel("Comments: ");
   javax.swing.JLabel yearNameLabel = new javax.swing.JLabel("Year: ");
   javax.swing.JLabel genreNameLabel = new javax.swing.JLabel("Genre: ");

   // Button Panel thingy
   javax.swing.JPanel buttonPanel = new javax.swing.JPanel( new java.awt.FlowLayout() );
   javax.swing.JButton okButton = new javax.swing.JButton("OK");
   javax.swing.JButton cancelButton = new javax.swing.JButton("Cancel");
   fileInformation.add(trackFileLabel);
   fileInformation.add(trackNameLabel);
   fileInformation.add(artistNameLabel);
   fileInformation.add(albumNameLabel);
   fileInformation.add(commentNameLabel);
   fileInformation.add(yearNameLabel);
   fileInformation.add(genreNameLabel);

   theTrack = tplaylist.SelectedTrack(theSelectedTrack);
   /* initialize the ID Tags of the mp3 to be modified */
   try
   {
    // Starts as an empty tag so a NullPointerException while reading still leaves something to
    // show.
    ID3Tag readTag = new ID3Tag();
    // A NullPointerException while reading falls back to an empty tag. An IOException skips to the
    // outer catch, and the dialog is then not shown.
    try
    {
     readTag = new ID3Tag(theTrack);
    }
    catch ( NullPointerException e )
    {
     System.err.println("#8 Error: "+e.toString() );
     readTag = new ID3Tag();
    }
      if ( readTag == null)
      readTag = new ID3Tag();
    final ID3Tag TagInfo = readTag;
    // Read-only, and OK does not copy it back, so the file name is never changed here.
    final javax.swing.JTextField trackFileText = new javax.swing.JTextField( TagInfo.filename );
    trackFileText.setEditable(false);
    final javax.swing.JTextField trackNameText = new javax.swing.JTextField( nullToBlank(TagInfo.Track_name) );
    final javax.swing.JTextField artistNameText = new javax.swing.JTextField( nullToBlank(TagInfo.Artist_name) );
    final javax.swing.JTextField albumNameText = new javax.swing.JTextField( nullToBlank(TagInfo.Album_name) );
    final javax.swing.JTextField commentNameText = new javax.swing.JTextField( nullToBlank(TagInfo.Comment) );
    final javax.swing.JTextField yearNameText = new javax.swing.JTextField( nullToBlank(TagInfo.Year) );
    final javax.swing.JComboBox genreNameText = new javax.swing.JComboBox( TagInfo.MP3_Genre );
    // The combo's index is the genre id, so the genre list's order must match the ids.
    genreNameText.setSelectedIndex( TagInfo.GenreID );

    // Write the edited fields back to the tag
    okButton.addActionListener(
    new java.awt.event.ActionListener()
    {
     public void actionPerformed( final java.awt.event.ActionEvent e )
     {
      TagInfo.Track_name = trackNameText.getText();
      TagInfo.Artist_name = artistNameText.getText();
      TagInfo.Album_name = albumNameText.getText();
      TagInfo.Comment = commentNameText.getText();
      TagInfo.Year = yearNameText.getText();
      TagInfo.GenreID = genreNameText.getSelectedIndex();
      // The tag is written to the file first, then stored in the play list, then the editor is
      // refreshed with the list.
      TagInfo.writeTag();
      PlayListEditor.thePlayList.setID3HeaderInfo( TagInfo );
      thePlayListEditor.setPlayList( PlayListEditor.thePlayList );
      d.dispose();
     }
    }
    );
    // Closes the dialog without touching the tag.
    cancelButton.addActionListener(new java.awt.event.ActionListener(){public void actionPerformed(final java.awt.event.ActionEvent e){d.dispose();}});
    fileInputFields.add(trackFileText);
    fileInputFields.add(trackNameText);
    fileInputFields.add(artistNameText);
    fileInputFields.add(albumNameText);
    fileInputFields.add(commentNameText);
    fileInputFields.add(yearNameText);
    fileInputFields.add(genreNameText);
    jfPanel.add (fileInformation);
    jfPanel.add (fileInputFields);
    buttonPanel.add( okButton );
    buttonPanel.add( cancelButton );
   }
   catch (IOException e)
   {
    System.err.println("#9 Error: "+e.toString());
    d.dispose();
    return;
   }
   // Added without a constraint, so it goes to the centre of the content pane's BorderLayout; the
   // panel's FlowLayout puts the label column beside the field column.
   d.getContentPane().add( jfPanel );
   d.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
   d.setVisible(true);
  }
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    thePlayListEditor = (PlayListEditor)getEditorInstance(e);
    showID3TagInfo();
  }
}
