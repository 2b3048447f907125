import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 This is a class to build a JPanel
 which has three status labels.
 Comes up at the bottom
 of the main frame.
*/
   class StatusPanel extends JPanel {
		StatusPanel() {
			super(new BorderLayout());
         TrackLabel.setHorizontalAlignment(JLabel.LEFT);
         ArtistLabel.setHorizontalAlignment(JLabel.LEFT);
         OtherLabel.setHorizontalAlignment(JLabel.RIGHT);
		   // Track text on the left, artist in the centre, other text on the right.
		   this.add("West", TrackLabel);
		   this.add("Center", ArtistLabel);
		   this.add("East", OtherLabel);
         ArtistLabel.setText("\t\t\t\t\t\t");
		}
		
		/**
		 * A single space rather than empty text keeps each label one line high before any text is
		 * set.
		 */
		JLabel TrackLabel = new JLabel(" ");
         JLabel ArtistLabel = new JLabel(" ");
         JLabel OtherLabel = new JLabel(" ");

		public String getTrackText() {
			return TrackLabel.getText();
		}
		
		public void setTrackText(String text) {
			TrackLabel.setText(text);
		}
      public void setArtistText(String text) {
			ArtistLabel.setText(text);
		}

		public void setOtherText(String text) {
			OtherLabel.setText(text);
		}
		/**
		 * Same as setTrackText; only the left label changes.
		 */
		public void setText(String text) {
			TrackLabel.setText(text);
		}
	}
