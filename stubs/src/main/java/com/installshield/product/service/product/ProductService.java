package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;

/**
 * Stand-in for the installer toolkit's product service (the toolkit cannot be had here):
 * sets properties of the product beans described in a product file.
 */
public interface ProductService {

	public void setProductBeanProperty(String productFile, String beanId, String property, Object value)
		throws ServiceException;
}
