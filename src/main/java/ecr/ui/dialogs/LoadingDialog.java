/*
 * Shows a borderless, non-modal 155×160 window, centred on screen, that holds a single label whose
 * icon is the loader.gif resource scaled to the label's 129×106 bounds. The constructor adds the
 * label once, through a getter that builds it on first call.
 */
package ecr.ui.dialogs;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class LoadingDialog extends JDialog {

	private static final long serialVersionUID = 2466210870641942433L;
		
	private JLabel lblLoadingImage;

	/**
	 * Create the dialog.
	 */
	public LoadingDialog() {
		setBackground(Color.WHITE);
	    // setUndecorated is only allowed while the dialog is not yet displayable, so it stays here
	    // before any show.
	    setUndecorated(true);
	    setResizable(false);
	    setModal(false);

		getContentPane().setLayout(null);
		getContentPane().add(getLblLoadingImage());
		
		setSize(155, 160);

		setLocationRelativeTo(null);
	}

	private JLabel getLblLoadingImage() {
		if (lblLoadingImage == null) {
			lblLoadingImage = new JLabel("");			
			lblLoadingImage.setBounds(10, 11, 129, 106);
			
			BufferedImage image = null;
			URL url = LoadingDialog.class.getResource("/res/loader.gif");
			ImageIcon icon = new ImageIcon(url);

			try {
				image = ImageIO.read(url);
				// The scale size comes from the label's bounds, so setBounds above must run first.
				// If reading fails, the empty catch keeps the unscaled icon built just before.
				Image scaled = image.getScaledInstance(lblLoadingImage.getWidth(), lblLoadingImage.getHeight(), Image.SCALE_SMOOTH);
				icon = new ImageIcon(scaled);
			} catch (IOException e) {				
			}
			
			lblLoadingImage.setIcon(icon);
		}
		return lblLoadingImage;
	}

}
