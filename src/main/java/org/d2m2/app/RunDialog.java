/*
 * A wait dialog with an indeterminate progress bar and a Cancel button; when constructed modal,
 * showDialog blocks until something hides or disposes it. showDialog resets the result to OK
 * before showing. The Cancel button and the window's close box both go through cancel(), which
 * records CANCEL before hiding the dialog. The caller can therefore tell a user cancel from a
 * normal end by the returned value.
 */
package org.d2m2.app;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Modal dialog shown while a long lasting operation runs; dispose() ends it. */
public class RunDialog extends JDialog {

    public enum ReturnResult {OK, CANCEL}

    private ReturnResult result;

    public RunDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public ReturnResult showDialog() {
        // Reset on every call so that a cancel from an earlier showing does not carry over.
        result = ReturnResult.OK;
        setLocationRelativeTo(getOwner());
        setVisible(true);
        // OK unless cancel() ran while the dialog was shown.
        return result;
    }

    private void cancel() {
        result = ReturnResult.CANCEL;
        setVisible(false);
    }

    private void initComponents() {
        JLabel waitLabel = new JLabel("Please wait...");
        JProgressBar progressBar = new JProgressBar();
        JButton cancelButton = new JButton("Cancel");
        JPanel buttonPanel = new JPanel();

        setTitle("D2M2J-LPS");
        setResizable(false);
        // The close box is routed to the listener below instead, so closing the window counts as a
        // cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancel();
            }
        });

        progressBar.setIndeterminate(true);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancel();
            }
        });
        buttonPanel.add(cancelButton);

        JPanel contentPanel = new JPanel(new BorderLayout(0, 8));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
        contentPanel.add(waitLabel, BorderLayout.NORTH);
        contentPanel.add(progressBar, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);
        pack();
    }
}
