/*
 * Asks the user to edit one string in a modal dialog and records whether it was confirmed. The
 * constructor stores the texts, builds the widgets in prepareGUI, fills them in initialization,
 * wires the close paths and ends by calling setVisible(true). Because the dialog is modal, that
 * call returns only after OK or Cancel disposes the window, so when the constructor returns,
 * isDialogOk and getString already hold the result. Initialization must follow prepareGUI, since
 * it uses the components that prepareGUI creates.
 */
package solmevik.common.view.dialogs;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import solmevik.common.util.SwingUtil;

public class StringDialog extends JDialog implements ActionListener {

   private JPanel contentPane;
   private JLabel labelString;
   private JTextField textFieldString;
   private JButton buttonOK;
   private JButton buttonCancel;
   private String buttonOkText;
   private String buttonCancelText;
   private String label;
   /**
    * Starts as the value passed in and is overwritten only by onOK, so after Cancel, Escape or
    * closing the window getString returns the original string.
    */
   private String string;
   /**
    * False by default; only onOK sets it to true.
    */
   private boolean dialogOk;

   public StringDialog(Dialog parent, String dialogTitle
         , String buttonOkText, String buttonCancelText
         , String label, String string) {
      super(parent, dialogTitle);
      this.buttonOkText = buttonOkText;
      this.buttonCancelText = buttonCancelText;
      this.label = label;
      this.string = string;

      prepareGUI();
      initialization();
      // The superclass constructor used above creates a non-modal dialog; it becomes modal here,
      // before setVisible is reached.
      this.setModal(true);
      // Enter in the text field triggers OK through the root pane's default button.
      getRootPane().setDefaultButton(buttonOK);
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) {
            onCancel();
         }
      });

      contentPane.registerKeyboardAction(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            onCancel();
         }
      }
            , KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
            , JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      // Pack sizes the dialog to its components first, so incWidth and the centring work on the
      // packed size.
      pack();
      SwingUtil.incWidth(this, 1.5);
      SwingUtil.setCenteredRelativelyParent(parent, this);
      setVisible(true);
   }

   private void prepareGUI() {
      contentPane = new JPanel();
      contentPane.setLayout(new GridBagLayout());
      setContentPane(contentPane);

      // Row 0 holds the label in column 0 and the text field in column 1; only the field has
      // weightx, so it takes the extra width.
      GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0);
      labelString = new JLabel("Label");
      contentPane.add(labelString, gbc);
      gbc = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0);
      textFieldString = new JTextField();
      contentPane.add(textFieldString, gbc);
      // Glue in row 1 with weighty 1 absorbs extra height, keeping the field at the top and the
      // buttons at the bottom.
      gbc = new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0);
      contentPane.add(Box.createGlue(), gbc);
      // The button panel spans both columns; inside it, glue with weightx 1 pushes OK and Cancel
      // to the right edge.
      gbc = new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0);
      JPanel panelButtonsOkCancel = new JPanel();
      panelButtonsOkCancel.setLayout(new GridBagLayout());
      contentPane.add(panelButtonsOkCancel, gbc);
      gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
      panelButtonsOkCancel.add(Box.createGlue(), gbc);
      gbc = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0);
      // The placeholder texts of the buttons and label are replaced in initialization.
      buttonOK = new JButton("OK");
      panelButtonsOkCancel.add(buttonOK, gbc);
      gbc = new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      buttonCancel = new JButton("Cancel");
      panelButtonsOkCancel.add(buttonCancel, gbc);
   }

   private void initialization() {
      // The dialog itself listens to both buttons and tells them apart in actionPerformed.
      buttonOK.addActionListener(this);
      buttonOK.setText(buttonOkText);
      buttonCancel.addActionListener(this);
      buttonCancel.setText(buttonCancelText);
      labelString.setText(label);
      textFieldString.setText(string);
   }

   @Override public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      // Compares the source with each button; a source that is neither is ignored.
      if (source.equals(buttonOK)) {
         onOK();
      } else if (source.equals(buttonCancel)) {
         onCancel();
      }
   }

   private void onOK() {
      // The text is copied only on OK, before dispose.
      string = textFieldString.getText();
      dialogOk = true;
      dispose();
   }

   private void onCancel() {
      dialogOk = false;
      dispose();
   }

   public boolean isDialogOk() {
      return dialogOk;
   }

   public String getString() {
      return string;
   }

}
