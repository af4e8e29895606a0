/*
 * Displays a block of text read-only in a modal dialog, using a monospaced font with word
 * wrapping, and optionally a Maximize button above it. The constructor builds the layout, fills
 * the text area, wires Escape and the window close button to onCancel, then sizes and centres the
 * window. It does not show the dialog: the caller calls setVisible, which blocks while the dialog
 * is open.
 */
package solmevik.common.view.dialogs;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import solmevik.common.util.SwingUtil;

public class TxtFileBrowserDialog
extends JDialog
{

   /**
    * Shared by every instance of the dialog.
    */
   public static final Font FONT_MONOSPACED_12 = new Font(Font.MONOSPACED, Font.PLAIN, 12);

   private JPanel contentPane;
   private JButton buttonMaximize;
   private JTextArea textArea;

   /**
    * Uses a default size of 800 by 600.
    */
   public TxtFileBrowserDialog(Frame parent, String title, String text, boolean showMaximizeButton) {
      this(parent, title, text, showMaximizeButton, 800, 600);
   }

   public TxtFileBrowserDialog(Frame parent, String title, String text, boolean showMaximizeButton, int width, int height) {
      super(parent, title, true);
      final TxtFileBrowserDialog thisDialog = this;

      contentPane = new JPanel();
      contentPane.setLayout(new GridBagLayout());
      setContentPane(contentPane);
      // When false, buttonMaximize stays null and row 0 is empty, so the text area fills the
      // dialog.
      if (showMaximizeButton) {
         GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0);
         buttonMaximize = new JButton("Maximize");
         buttonMaximize.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
               SwingUtil.maximize(thisDialog);
            }
         });
         contentPane.add(buttonMaximize, gbc);
      }
      // Row 1 with weights 1 and fill BOTH, so the text takes all spare space.
      GridBagConstraints gbc = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);
      textArea = new JTextArea();
      textArea.setEditable(false);
      // Lines wrap at word boundaries, so long lines never need horizontal scrolling.
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      JScrollPane scrollPane = new JScrollPane(textArea);
      contentPane.add(scrollPane, gbc);

      textArea.setFont(FONT_MONOSPACED_12);
      textArea.setText(text);
      // Puts the caret at the start after setText, so the view opens at the top of the text.
      textArea.setCaretPosition(0);

      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
         @Override public void windowClosing(WindowEvent e) {
            onCancel();
         }
      });
      contentPane.registerKeyboardAction(new ActionListener() {
         @Override public void actionPerformed(ActionEvent e) {
            onCancel();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      // The explicit size is used instead of pack, so the dialog is not fitted to the length of
      // the text.
      setSize(width, height);
      SwingUtil.setCenteredRelativelyParent(parent, this);
   }

   /**
    * Both the close button and Escape end here; no result is kept.
    */
   private void onCancel() {
      dispose();
   }

}
