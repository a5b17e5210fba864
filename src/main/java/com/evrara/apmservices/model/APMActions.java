package com.evrara.apmservices.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class to register actions available or performed
 * 
 */
public class APMActions extends ArrayList implements Serializable {
	
	/**
	 * The list is untyped, so any element type can be added.
	 */
	private static final long serialVersionUID 		= 1L;
	
}
