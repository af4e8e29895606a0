/*
 * Shows an HTML file read-only in a modal dialog, with a Maximize button above a scrollable editor
 * pane. The constructor builds the layout, loads the page named by the title, then sizes and
 * centres the window over its parent. It never calls setVisible, so the caller must show the
 * dialog, and that call blocks while the modal dialog is open. Closing by the window button or by
 * Escape both go through onCancel, which disposes the dialog.
 */
package solmevik.common.view.dialogs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import solmevik.common.util.SwingUtil;

public class HtmlFileBrowserDialog
extends JDialog
{

   private JPanel contentPane;
   private JButton buttonMaximize;
   /**
    * Non-editable HTML view; its text is replaced by the loaded page in the constructor.
    */
   private JEditorPane headHeadBodyPEditorPane;

   public HtmlFileBrowserDialog(Frame parent, String title) throws IOException {
      this(parent, title, 800, 600);
   }

   /**
    * Passing true to the superclass makes the dialog modal; width and height are applied with
    * setSize after the content is built.
    */
   public HtmlFileBrowserDialog(Frame parent, String title, int width, int height) throws IOException {
      super(parent, title, true);
      // Inside the anonymous listener "this" means the listener, so the dialog is captured here
      // for SwingUtil.maximize.
      final HtmlFileBrowserDialog thisDialog = this;

      contentPane = new JPanel();
      contentPane.setLayout(new GridBagLayout());
      setContentPane(contentPane);

      // Row 0, zero weights and no fill: the button keeps its natural size and sits at the east
      // edge.
      GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0);
      buttonMaximize = new JButton("Maximize");
      buttonMaximize.addActionListener(new ActionListener() {
         @Override public void actionPerformed(ActionEvent e) {
            SwingUtil.maximize(thisDialog);
         }
      });
      contentPane.add(buttonMaximize, gbc);

      // Row 1 with weights 1 and fill BOTH, so the scroll pane takes all extra space when the
      // dialog grows.
      gbc = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);
      headHeadBodyPEditorPane = new JEditorPane();
      headHeadBodyPEditorPane.setContentType("text/html");
      headHeadBodyPEditorPane.setEditable(false);
      headHeadBodyPEditorPane.setText("&lt;html&gt;\n" +
            "&lt;head&gt;\n" +
            "&lt;/head&gt;\n" +
            "&lt;body&gt;\n" +
            "&lt;/body&gt;\n" +
            "&lt;/html&gt;\n");
      JScrollPane scrollPane = new JScrollPane(headHeadBodyPEditorPane);
      contentPane.add(scrollPane, gbc);

      // The title doubles as the file path, turned into a file: URL, so it must be an absolute
      // path. A load failure surfaces as IOException from the constructor.
      headHeadBodyPEditorPane.setPage(new java.io.File(title).toURI().toURL());
      // Moves the caret to the start so the view opens at the top of the page.
      headHeadBodyPEditorPane.setCaretPosition(0);

      // Closing is routed through the listener below instead of the default action.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
         @Override public void windowClosing(WindowEvent e) {
            onCancel();
         }
      });
      // Escape closes the dialog while focus is anywhere inside the content pane.
      contentPane.registerKeyboardAction(new ActionListener() {
         @Override public void actionPerformed(ActionEvent e) {
            onCancel();
         }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      setSize(width, height);
      SwingUtil.setCenteredRelativelyParent(parent, this);
   }

   private void onCancel() {
      dispose();
   }

}
