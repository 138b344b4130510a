/*
 * Hosts the calculator engine as the only content of an undecorated, non-resizable window, reached
 * through getInstance, which creates one dialog on first use and caches it. showCalculator centers
 * and shows that cached dialog, and hideCalculator hides it. The engine's onClose callback and the
 * Escape key in the field both go through hideCalculator. Since the window has no title bar,
 * WindowMover lets the user drag it by its body.
 */
package com.talvefen.mymoney.components.calculator;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public class CalculatorDialog extends Dialog {
	private static CalculatorDialog instance;
	private final LittleCalculatorEngine swingCalculator;

	@Override
	public String getDialogOptionsName() {
		return "DialogCalculator";
	}

	/**
	 * Only the first caller's view becomes the owner; later calls return the cached dialog and
	 * ignore their argument.
	 */
	public static CalculatorDialog getInstance(final MoneyView view) {
		if (instance == null) {
			synchronized (CalculatorDialog.class) {
				if (instance == null) {
					instance = new CalculatorDialog(view);
				}
			}
		}
		return instance;
	}

	@SuppressWarnings("serial")
	public CalculatorDialog(final MoneyView owner) {
		super(owner, I18n.getString("menu.popup.calculator", "Calculator"),	false);

		swingCalculator = new LittleCalculatorEngine() {
			@Override
			public void onClose() {
				hideCalculator(owner);
			}
		};

		setResizable(false);
		setUndecorated(true);

		WindowMover mover = new WindowMover(this);
		this.addMouseListener(mover);
		this.addMouseMotionListener(mover);
		// Escape is consumed here so no other listener handles it, then the dialog hides.
		swingCalculator.getField().addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
					e.consume();
					hideCalculator(owner);
				}
			}
		});


		// pack sizes the window to the engine component, since resizing is turned off.
		pack();
	}

	public JComponent createBannerPanel() {
		return null;
	}

	public JComponent createContentPanel() {
		return swingCalculator;
	}

	public ButtonPanel createButtonPanel() {
		return null;
	}

	public static void showCalculator(MoneyView owner) {
		JideSwingUtilities.centerWindow(getInstance(owner));
		getInstance(owner).setVisible(true);
	}

	public static void hideCalculator(MoneyView owner) {
		getInstance(owner).setVisible(false);
	}

	static class WindowMover extends MouseAdapter implements MouseMotionListener {
		int clickX;
		int clickY;
		Window window;

		public WindowMover(Window window) {
			this.window = window;
		}

		@Override
		public void mousePressed(MouseEvent event) {
			// Keeps the press point in window coordinates. Each drag moves the window by the
			// pointer's offset from it. For example, a press at (10,5) and a drag at (14,8) move
			// the window by (4,3), which puts the pointer back at (10,5) within the window.
			this.clickX = event.getX();
			this.clickY = event.getY();
		}

		@Override
		public void mouseDragged(MouseEvent event) {
			int dX = event.getX() - this.clickX;
			int dY = event.getY() - this.clickY;
			this.window.setLocation(this.window.getX() + dX, this.window.getY() + dY);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}

	}

	/**
	 * Starts the calculator on its own: it builds an empty application view, registers the look
	 * and feel, then shows the dialog and reports any exception in a dialog.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			CalculatorDialog.showCalculator(moneyView);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
