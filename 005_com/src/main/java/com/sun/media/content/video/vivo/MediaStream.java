package com.sun.media.content.video.vivo;

import com.sun.media.Format;
import com.sun.media.InputConnectable;

/**
 * This interface corresponds to the IVvMediaStream class and is
 * intended to provide abstract access to an audio or video stream
 * for sourcing and sinking connectors.
 */
public interface MediaStream {


 /**
  * Output goes to the InputConnectable given here, in the format getFormat reports.
  */
 void connect(InputConnectable ic);

 public Format getFormat();

 public void setDiscard(boolean discard);

 int process(boolean isOneIteration);

}
