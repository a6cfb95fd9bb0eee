/*
 * Wraps an SWT shell holding one read-only, scrollable multi-line text area that reports are
 * appended to.
 */
package dravalio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DisplayText {
	
	private Display display;
	private Shell shell;
	private Text area;
	

	public 	DisplayText(Display dp, String title){
		
		 display = dp;
		 
		 shell = new Shell(dp);
		 shell.setText(title);
		
		 GridLayout gridLayout = new GridLayout(2, false);
		 shell.setLayout(gridLayout);		
		
		 area = new Text(shell, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		 area.setEditable(false);
	
		 area.setTextLimit(10000000);
		 area.setLayoutData(new GridData(GridData.FILL_BOTH));
			 
		 shell.pack();
		 // setSize after setBounds keeps the position 50,50 but makes the final size 400 by 400.
		 shell.setBounds(50, 50, 500,500);
		 shell.setSize(400,400);	
		 
		
	}
	
	
	public void setTitle(String t){
		shell.setText(t);
	}
	
	
	public void setText(String t){
		clean();
		area.setText(t);
	}
	
	public void append(String t){
		area.append(t);
	}
	
	public void clean(){		
		// Only clears the selection; the text stays, and setText is what replaces it.
		area.clearSelection();	
	}
	
	
	public void open(){
	shell.open();
	}
	
	public void loop(){
		 // Runs the event loop on the calling thread until the shell is closed.
		 while (!shell.isDisposed()) {
		          if (!display.readAndDispatch()) display.sleep();
		        }
	}
	
	public void dispose(){
		// Disposes the whole Display rather than just this shell, so every shell on it goes too.
		display.dispose();	
	}
	
}
