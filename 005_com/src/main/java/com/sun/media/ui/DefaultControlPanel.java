/*
 * A player control panel: a button starts or stops the player, and a label shows media time
 * against duration. A daemon thread refreshes the label every 250 ms until dispose. The button's
 * text follows the player's StartEvent and StopEvent rather than the click, so it also tracks
 * starts and stops from elsewhere. dispose ends the refresh loop and detaches the panel from the
 * player.
 */
package com.sun.media.ui;

import com.sun.media.util.MediaThread;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Player;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.media.Time;

/**
 * The player's control panel: a play/pause button and the media time against the duration.
 */
public class DefaultControlPanel extends Panel implements ActionListener, ControllerListener {
    private Player player;
    private Button playButton = new Button("Play");
    private Label timeLabel = new Label("", Label.CENTER);
    private MediaThread updater;
    private volatile boolean disposed = false;

    public DefaultControlPanel(Player player) {
	this(player, false);
    }

    public DefaultControlPanel(Player player, boolean video) {
	super(new BorderLayout());
	this.player = player;
	add(playButton, BorderLayout.WEST);
	add(timeLabel, BorderLayout.CENTER);
	playButton.addActionListener(this);
	player.addControllerListener(this);
	updater = new MediaThread() {
	    public void run() {
		while (!disposed) {
		    showTime();
		    try {
			Thread.sleep(250);
		    } catch (InterruptedException e) {
			// An interrupt ends the refresh thread.
			return;
		    }
		}
	    }
	};
	updater.setName("control panel");
	updater.start();
    }

    private void showTime() {
	Time d = player.getDuration();
	// A duration at or near Long.MAX_VALUE nanoseconds is shown as "?".
	String duration = d.getNanoseconds() >= Long.MAX_VALUE - 1 ? "?" : seconds(d);
	timeLabel.setText(seconds(player.getMediaTime()) + " / " + duration);
    }

    private static String seconds(Time t) {
	// Rounds to tenths, e.g. 12.345 s gives round(123.45) = 123, shown as 12.3 s.
	return String.valueOf(Math.round(t.getSeconds() * 10) / 10.0) + " s";
    }

    public void actionPerformed(ActionEvent e) {
	// Toggles by the player's current state, not by the button's label.
	if (player.getState() == Controller.Started)
	    player.stop();
	else
	    player.start();
    }

    public void controllerUpdate(ControllerEvent e) {
	if (e instanceof StartEvent)
	    playButton.setLabel("Pause");
	else if (e instanceof StopEvent)
	    playButton.setLabel("Play");
    }

    public void dispose() {
	disposed = true;
	player.removeControllerListener(this);
    }
}
