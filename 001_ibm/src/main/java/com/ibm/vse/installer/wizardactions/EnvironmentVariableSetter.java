/*
 * Reads the install destination from the installer's variable database, resolves it through
 * resolveString's "$N(...)" form, and writes it into product beans in "/product.xml". The beans
 * are named by the two configurable bean-id fields. The platform is judged from the path's first
 * character. On Windows-style paths, a two-character drive prefix is written to the drive bean. On
 * Unix paths, the drive bean is deactivated instead.
 */
package com.ibm.vse.installer.wizardactions;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class EnvironmentVariableSetter extends WizardAction {

	private String beanIdOfPath = "";
	private String beanIdOfDrive = "";

	public void execute(WizardBeanEvent evt) {
		String installpath = "";
		try {
			//get the install path
			installpath = getServices().getISDatabase()
					.getVariableValue("IS_DESTINATION");
			installpath = resolveString("$N(" + installpath + ")");
		} catch (ServiceException se) {
			// Leaves both beans unchanged when the destination cannot be read or resolved.
			return;
		}

		ProductService productService = null;
		try {
			productService = (ProductService) getService("productService");
		} catch (ServiceException se) {
			return;
		}
		
		String drive = "";
		// Only a leading "/" counts as Unix, so "C:\IBM\VSE" takes the drive branch.
		boolean isUnix = installpath.startsWith("/");
		
		try {
			if(!isUnix) {
				//the *nix path does not have a drive in it
				
				if (installpath.length() >= 2) {
					// For example, "C:\IBM\VSE" gives "C:". A path shorter than two characters
					// leaves drive as "".
					drive = installpath.substring(0, 2);
				}
				
				if(!beanIdOfDrive.equalsIgnoreCase("")) {
					//set the variable drive
					productService.setProductBeanProperty("/product.xml"
							, beanIdOfDrive,
							"variableValue", drive);
				}
				
			}
			else {
				if(!beanIdOfDrive.equalsIgnoreCase("")) {
					// Unix has no drive, so the drive bean is switched off rather than given a
					// value.
					productService.setProductBeanProperty("/product.xml"
							, beanIdOfDrive,
							"active", "false");
				}
			}
				
			
			// This runs in the same try as the drive step, so a ServiceException there also skips
			// writing the path.
			if(!beanIdOfPath.equalsIgnoreCase("")) {
				//set the variable install path
				productService.setProductBeanProperty("/product.xml"
						, beanIdOfPath,
						"variableValue", installpath);
			}


		} catch (ServiceException se) {

		}

	}

	public String getBeanIDofDrive() {
		return beanIdOfDrive;
	}

	public void setBeanIDofDrive(String beanIDofDrive) {
		this.beanIdOfDrive = beanIDofDrive;
	}

	public String getBeanIDofPath() {
		return beanIdOfPath;
	}

	public void setBeanIDofPath(String beanIDofPath) {
		this.beanIdOfPath = beanIDofPath;
	}

}
