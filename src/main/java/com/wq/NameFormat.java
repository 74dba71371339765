/*
 * Builds a Swing window for renaming and optionally compressing the files under a chosen folder or
 * file. The constructor lays out the widgets, then wires two buttons: one fills the read-only path
 * field from a file chooser, the other checks the inputs, logs the settings to the result area and
 * runs Main.formatFileName on a worker thread. The listener it passes echoes each source and
 * target path into the result area and returns true, so every planned rename or compression goes
 * ahead. The threshold is typed in megabytes and converted to bytes before the call.
 */
package com.wq;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class NameFormat {
    /**
     * Holds the chosen path; it is not editable, so it only changes through the chooser.
     */
    private JTextField textField1;
    private JButton btnSelectDir;
    private JPanel rootPanel;
    private JTextArea textResult;
    private JButton btnFormat;
    private JScrollPane scrollPane;
    private JCheckBox cbCompress;
    /**
     * Compression threshold in megabytes, as free text parsed as a float.
     */
    private JTextField textField2;

    public static void main(String[] args) {
        JFrame frame = new JFrame("资源名批量格式化v0.1");
        // rootPanel exists only after the constructor has run $$$setupUI$$$.
        frame.setContentPane(new NameFormat().rootPanel);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        frame.getContentPane().setBounds(400,300,screenSize.width,screenSize.height);
        System.out.println("初始化" + screenSize.width);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // pack sizes the frame from the components' preferred sizes, which include the 800x400
        // preferred size of the scroll pane.
        frame.pack();
        frame.setVisible(true);
    }


    public NameFormat(){
        // Must run first: it creates every field used below, and without it btnSelectDir is null
        // and addActionListener throws NullPointerException.
        $$$setupUI$$$();
        System.out.println("初始化");
        btnSelectDir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("选择目录");
                // A new chooser is made on each click, so it opens at its default directory rather
                // than at the last selection.
                JFileChooser jFileChooser = new JFileChooser();
                //目录和文件都可以选
                jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                // The chooser fires this on both approve and cancel, so only an approved selection
                // is taken.
                jFileChooser.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        File selectedFile = jFileChooser.getSelectedFile();
                        if (selectedFile == null || !JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                            return;
                        }
                        // The format button later reads this text back and turns it into a File.
                        textField1.setText(selectedFile.getAbsolutePath());
                        System.out.println(selectedFile + "");
                    }
                });
                // Blocks until the dialog closes; the return value is ignored because the listener
                // above handles the selection.
                jFileChooser.showOpenDialog(null);
            }
        });

        JScrollBar verticalScrollBar = this.scrollPane.getVerticalScrollBar();
        verticalScrollBar.setAutoscrolls(true);

        //格式化决定
        btnFormat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Only emptiness is checked, since the field can only hold a path that the chooser
                // returned.
                if(textField1.getText().isEmpty()){
                    textResult.setText("请选择一个目录");
                    return;
                }

                if(cbCompress.isSelected() && textField2.getText().isEmpty()){
                    textResult.setText("请指定压缩大小");
                    return;
                }

                float limitSize;
                if(cbCompress.isSelected()){
                    try{
                        // Accepts text such as "1.5"; text such as "abc" throws
                        // NumberFormatException and is reported below. A value of 0 or less also
                        // passes, and then every non-empty file counts as over the limit.
                        limitSize = Float.parseFloat(textField2.getText());
                    }catch (Exception ex){
                        ex.printStackTrace();
                        textResult.setText("指定的压缩大小格式有误");
                        return;
                    }
                } else {
                    // With compression off, formatFileName ignores the limit. Setting it here
                    // keeps limitSize assigned on every path, which the anonymous thread below
                    // needs because it captures the variable.
                    limitSize = 0;
                }

                textResult.append("扫描目录: " + textField1.getText());
                textResult.append("\n");
                textResult.append("压缩大图片: " + (cbCompress.isSelected() ? "启用" : "未启用"));
                textResult.append("\n");
                textResult.append("图片压缩限制: " + (cbCompress.isSelected() ? ("对大于" + limitSize + "M的图片进行压缩") : "无"));
                textResult.append("\n");
                textResult.append("开始执行文件名的格式矫正");
                textResult.append("\n");
                // Moving the caret to the end scrolls the area so the newest line is visible.
                textResult.setCaretPosition(textResult.getText().length());

                // The folder walk and compression run off the event thread, so the window keeps
                // repainting while they work; the listener appends to the area from this worker
                // thread.
                new Thread(){
                    @Override
                    public void run() {
                        // Used to strip the scanned folder from printed paths. For example,
                        // scanDir "D:\img" and file "D:\img\a\B.png" print as "\a\B.png".
                        final String scanDir = textField1.getText();
                        // Megabytes become bytes: 1.5 gives 1.5 * 1048576 = 1572864, and the cast
                        // to long drops any fractional byte.
                        Main.formatFileName(new File(textField1.getText()),cbCompress.isSelected(), (long)(limitSize * 1024 * 1024),new Main.FormatListener(){
                            @Override
                            public boolean onFormat(File file, File targetFile) {

                                textResult.append(file.getAbsolutePath().replace(scanDir,""));
                                textResult.append(" ");
                                textResult.append(targetFile.getAbsolutePath().replace(scanDir,""));
                                textResult.append("\n");
                                textResult.setCaretPosition(textResult.getText().length());

                                // Returning true lets formatFileName carry out the rename,
                                // compression or skip message for this file; false would leave the
                                // file as it is.
                                return true;
                            }
                        });

                        // formatFileName recurses synchronously, so this line runs only after the
                        // whole tree has been walked.
                        textResult.append("完成");
                        textResult.setCaretPosition(textResult.getText().length());

                        System.out.println("完成");
                    }
                }.start();


            }
        });
    }




    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // The root is a 2x2 grid: a control panel across both columns in row 0, and the result
        // scroll pane in row 1.
        rootPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        // The control panel has 3 rows and 10 columns. Row 0 holds the path field (columns 0 to
        // 4), the choose button (column 5) and the format button (columns 6 to 8). Row 1 holds a
        // spacer, and row 2 holds the checkbox, the label, the threshold field and the "M" label.
        panel1.setLayout(new GridLayoutManager(3, 10, new Insets(5, 5, 5, 5), -1, -1, false, false));
        rootPanel.add(panel1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        textField1 = new JTextField();
        textField1.setEditable(false);
        textField1.setEnabled(true);
        panel1.add(textField1, new GridConstraints(0, 0, 1, 5, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 40), new Dimension(150, -1), null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(1, 0, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        btnSelectDir = new JButton();
        // With a null name and style -1, only the size changes, here to 18; the null check below
        // keeps the current font when none can be built.
        Font btnSelectDirFont = this.$$$getFont$$$(null, -1, 18, btnSelectDir.getFont());
        if (btnSelectDirFont != null) btnSelectDir.setFont(btnSelectDirFont);
        btnSelectDir.setText("目录选择");
        panel1.add(btnSelectDir, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 40), null, null, 0, false));
        cbCompress = new JCheckBox();
        Font cbCompressFont = this.$$$getFont$$$(null, -1, 22, cbCompress.getFont());
        if (cbCompressFont != null) cbCompress.setFont(cbCompressFont);
        cbCompress.setText("启用压缩");
        panel1.add(cbCompress, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        Font label1Font = this.$$$getFont$$$(null, -1, 18, label1.getFont());
        if (label1Font != null) label1.setFont(label1Font);
        label1.setText("大小(大于时触发压缩):");
        panel1.add(label1, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        textField2 = new JTextField();
        textField2.setToolTipText("启用压缩时,文件大于该值才会被压缩");
        panel1.add(textField2, new GridConstraints(2, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 40), new Dimension(150, -1), null, 0, false));
        btnFormat = new JButton();
        Font btnFormatFont = this.$$$getFont$$$(null, -1, 18, btnFormat.getFont());
        if (btnFormatFont != null) btnFormat.setFont(btnFormatFont);
        btnFormat.setText("确认修改");
        panel1.add(btnFormat, new GridConstraints(0, 6, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 40), null, null, 0, false));
        final JLabel label2 = new JLabel();
        Font label2Font = this.$$$getFont$$$(null, -1, 18, label2.getFont());
        if (label2Font != null) label2.setFont(label2Font);
        label2.setText("M");
        panel1.add(label2, new GridConstraints(2, 6, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        scrollPane = new JScrollPane();
        rootPanel.add(scrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(800, 400), null, null, 0, false));
        textResult = new JTextArea();
        Font textResultFont = this.$$$getFont$$$(null, -1, 18, textResult.getFont());
        if (textResultFont != null) textResult.setFont(textResultFont);
        scrollPane.setViewportView(textResult);
        new ButtonGroup();
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // Returns null when there is no current font, and callers then leave the component's font
        // unchanged.
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            // A requested family is used only if it can draw both 'a' and '1'; otherwise the
            // current font's family is kept.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size keeps the current font's value, so (null, -1, 22) changes only
        // the size, to 22.
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }
}
