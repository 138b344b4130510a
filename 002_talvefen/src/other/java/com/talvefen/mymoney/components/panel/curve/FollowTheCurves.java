/*
 * Shows a 400 by 300 window whose content is a CurvesPanel with an icon label across the top. A
 * Swing Timer repaints that panel every 50 milliseconds to animate it. main builds and shows the
 * frame on the event dispatch thread.
 */
package com.talvefen.mymoney.components.panel.curve;

import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class FollowTheCurves 
  extends JFrame 
  implements ActionListener 
{
  private CurvesPanel contentPane = new CurvesPanel();

  public FollowTheCurves(ImageIcon icon) 
  {    
  	getContentPane().add("Center", contentPane);
    JLabel welcome = new JLabel(icon);      
    contentPane.setLayout(new BorderLayout());
    contentPane.add("North", welcome);
    // A 50 ms delay asks for about 20 repaints per second, and actionPerformed runs on the event
    // dispatch thread.
    Timer animation = new Timer(50, this);
    animation.start();
    // Closing the window ends the JVM.
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(new Dimension(400, 300));
    setLocationRelativeTo(null);    
  }

  public void actionPerformed(ActionEvent e) 
  {
    contentPane.repaint();
  }


  public static void main(String[] args) {
	  SwingUtilities.invokeLater(new Runnable() { public void run() {
		  FollowTheCurves frame = new FollowTheCurves( MIconsFactory.getImageIcon("resources/icons/mth_small.png"));
		  frame.setVisible(true);        
      }} );
			
  }
}
