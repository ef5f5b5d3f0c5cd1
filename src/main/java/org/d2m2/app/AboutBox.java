/*
 * Builds and shows the modal About dialog, with three tabs: a general text, a list of libraries,
 * and a change log. The constructor first calls initComponents, which creates the widgets and
 * takes their title, icon, colours and texts from the framework resource map for this class. It
 * then places the dialog over the centre of MainFrame and replaces the texts of the libraries and
 * changes labels with HTML built in code. The build number in the change log is read from a
 * version resource bundle through getVersionBuildToken, and the close button and the window's
 * close box both dispose of the dialog.
 */
package org.d2m2.app;

import java.awt.Frame;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.jdesktop.application.Action;

public class AboutBox extends JDialog {

    /**
     * initComponents must run first: it creates librariesLabel and changesLabel, which the
     * constructor fills below, and its pack() call is then overridden by the setBounds call here.
     */
    public AboutBox(Frame parent) {
        super(parent);
        initComponents();
        int height = 435;
        int width = 440;
        // Centres a 440x435 box on MainFrame, so MainFrame must already exist. For example, with
        // MainFrame at x=100 and width 1000, x = 100 + 500 - 220 = 380; with y=50 and height 800,
        // y = 50 + 400 - 217 = 233, because 435/2 is truncated to 217.
        int x = MainFrame.getInstance().getX() + MainFrame.getInstance().getWidth() / 2 - width / 2;
        int y = MainFrame.getInstance().getY() + MainFrame.getInstance().getHeight() / 2 - height / 2;
        setBounds(x, y, width, height);
        
        // The libraries tab shows this HTML list in place of the librariesLabel.text resource set
        // in initComponents, because this assignment runs later.
        String text = "<html>" +
                "  <style type='text/css'>UL {margin-top: 0; margin-bottom: 0; margin-left: 12; }</style>" +
                "<font face=’tahoma’ size = 2>D2M2 LPS Module uses the following libraries:" +
                "<br><ul>" +
                "<li>Better Swing Application Framework</li>" +
                "<li>JasperReports</li>" +
                "<li>DockingFrames</li>" +
                "<li>LP_Solve</li>" +
                "<li>Simple XML</li>" +
                "<li>JGraph</li>" +
                "</html>";
        
        librariesLabel.setText(text);

        // The change log is written only here, since initComponents gives changesLabel no text.
        // The BUILD value comes from the version bundle, and when that key is absent it is
        // inserted as an empty string.
        text = "<html>" +
                "<style type='text/css'>body {font: 8px Tahoma;}</style>" +
                "<b>Version 4.0.2 build " + getVersionBuildToken("BUILD") + ": (D2M2-J Platform-independent Java version with integrated GIS and Decision Support)</b>" +
                "<br/>" +
                "<div>" +
                "<u>v4.0.2</u>" +
                "<ul>" +
                "<li>hints added</li>" +
                "<li>bug fixed</li>" +
                "<li>import from excel added</li>" +
                "<div>" +
                "<u>v4.0.1</u>" +
                "<ul>" +
                "<li>bug fixed</li>" +
                "<li>project extension changed</li>" +
                "<li>table view added</li>" +
                "<li>subcategories added</li>" +
                "<li>logger enabled</li>" +
                "<li>delete confirmation added</li>" +
                "<li>graph filter added</li>" +
                "</ul>" +
                "</div>" +
                "<div>" +
                "<u>v4.0.0</u>" +
                "<br/>First release" +
                "</div>" +
                "</html>";

        changesLabel.setText(text);
    }

    /**
     * Looks up one key in the org/d2m2/app/resources/version bundle. Only a missing key is caught:
     * in that case a note goes to standard error and the empty string is returned. A missing
     * bundle is not caught, because getBundle is called outside the try.
     */
    private static String getVersionBuildToken(String propToken) {
        String msg = "";
        ResourceBundle rb = ResourceBundle.getBundle("org/d2m2/app/resources/version");
        try {
            msg = rb.getString(propToken);
        } catch (MissingResourceException e) {
            System.err.println("Token ".concat(propToken).concat(" not in Propertyfile!"));
        }
        return msg;
    }

    /**
     * The framework action behind the close button. dispose() frees the dialog, which ends the
     * modal wait of whoever showed it.
     */
    @Action
    public void closeAboutBox() {
        dispose();
    }

    /**
     * Creates every widget, reads its visible texts, icon, colour and font from the resource map,
     * adds the about, libraries and changes tabs in that order, and lays out the content pane with
     * GroupLayout.
     */
    private void initComponents() {

        imageLabel = new JLabel();
        closeButton = new JButton();
        aboutTabbedPane = new JTabbedPane();
        aboutPanel = new JPanel();
        aboutScrollPane = new JScrollPane();
        aboutTextArea = new JTextArea();
        librariesPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        librariesLabel = new javax.swing.JLabel();
        changesPanel = new javax.swing.JPanel();
        jScrollPane = new javax.swing.JScrollPane();
        changesLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The resource map comes from the running MainApplication's context, keyed by
        // AboutBox.class, so the application instance must be started before this dialog is built.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(org.d2m2.app.MainApplication.class).getContext().getResourceMap(AboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        setLocationByPlatform(true);
        setMinimumSize(new java.awt.Dimension(620, 520));
        // A modal dialog blocks input to its owner while it is visible, and setResizable(false)
        // keeps the user from changing the size set in the constructor.
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        imageLabel.setIcon(resourceMap.getIcon("imageLabel.icon")); // NOI18N
        imageLabel.setText(resourceMap.getString("imageLabel.text")); // NOI18N
        imageLabel.setName("imageLabel"); // NOI18N

        closeButton.setText(resourceMap.getString("closeButton.text")); // NOI18N
        closeButton.setAlignmentX(0.5F);
        closeButton.setName("closeButton"); // NOI18N
        closeButton.setSelected(true);
        // The button's click goes through closeButtonActionPerformed to closeAboutBox, so both
        // closing routes end in dispose().
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        aboutTabbedPane.setMinimumSize(new java.awt.Dimension(140, 128));
        aboutTabbedPane.setName("tabbedPane"); // NOI18N

        aboutPanel.setName("aboutPanel"); // NOI18N

        aboutScrollPane.setName("aboutScrollPane"); // NOI18N

        aboutTextArea.setBackground(resourceMap.getColor("aboutTextArea.background")); // NOI18N
        aboutTextArea.setColumns(20);
        aboutTextArea.setEditable(false);
        aboutTextArea.setFont(resourceMap.getFont("aboutTextArea.font")); // NOI18N
        aboutTextArea.setRows(5);
        aboutTextArea.setText(resourceMap.getString("aboutTextArea.text")); // NOI18N
        aboutTextArea.setName("aboutTextArea"); // NOI18N
        aboutScrollPane.setViewportView(aboutTextArea);

        // The about scroll pane fills its tab, starting at 595x112 and growing to any size the tab
        // gives it.
        javax.swing.GroupLayout aboutPanelLayout = new javax.swing.GroupLayout(aboutPanel);
        aboutPanel.setLayout(aboutPanelLayout);
        aboutPanelLayout.setHorizontalGroup(
            aboutPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(aboutScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)
        );
        aboutPanelLayout.setVerticalGroup(
            aboutPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(aboutScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
        );

        aboutTabbedPane.addTab(resourceMap.getString("aboutPanel.TabConstraints.tabTitle"), aboutPanel); // NOI18N

        librariesPanel.setName("librariesPanel"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        librariesLabel.setText(resourceMap.getString("librariesLabel.text")); // NOI18N
        librariesLabel.setName("librariesLabel"); // NOI18N
        jScrollPane1.setViewportView(librariesLabel);

        // The libraries scroll pane is fixed at 595x112, and the zero-minimum elastic gaps on each
        // side keep it centred in the tab.
        javax.swing.GroupLayout librariesPanelLayout = new javax.swing.GroupLayout(librariesPanel);
        librariesPanel.setLayout(librariesPanelLayout);
        librariesPanelLayout.setHorizontalGroup(
            librariesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(librariesPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 595, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        librariesPanelLayout.setVerticalGroup(
            librariesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(librariesPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        aboutTabbedPane.addTab(resourceMap.getString("librariesPanel.TabConstraints.tabTitle"), librariesPanel); // NOI18N

        changesPanel.setName("changesPanel"); // NOI18N
        // In BorderLayout the scroll pane added at CENTER takes all the space of the changes tab.
        changesPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane.setName("jScrollPane"); // NOI18N

        changesLabel.setName("changesLabel"); // NOI18N
        jScrollPane.setViewportView(changesLabel);

        changesPanel.add(jScrollPane, java.awt.BorderLayout.CENTER);

        aboutTabbedPane.addTab(resourceMap.getString("changesPanel.TabConstraints.tabTitle"), changesPanel); // NOI18N

        // From top to bottom the content pane holds the image label, the tab pane at a fixed
        // height of 140 and the close button aligned to the trailing edge, with spacing from the
        // layout style between them.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(aboutTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addComponent(imageLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(closeButton, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(imageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(aboutTabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        closeAboutBox();
    }
    private JPanel aboutPanel;
    private JScrollPane aboutScrollPane;
    private JTabbedPane aboutTabbedPane;
    private JTextArea aboutTextArea;
    private JButton closeButton;
    private JLabel imageLabel;
    /**
     * Its text is set only by the constructor, never from the resource map.
     */
    private javax.swing.JLabel changesLabel;
    private javax.swing.JLabel librariesLabel;
    private javax.swing.JPanel changesPanel;
    private javax.swing.JPanel librariesPanel;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JScrollPane jScrollPane1;
}
