package co.syvizo.notification;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.mvel2.MVEL;
import org.mvel2.ParserContext;

/**
 * A notification definition: an MVEL condition, display variables, and names that map to string,
 * drawable and activity lookups. It is Serializable with serialVersionUID fixed at 1, so field
 * changes affect stored instances.
 */
public class Notification implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String backgroundName;
	/**
	 * Set when the object is built. On deserialization, the stored value is restored instead.
	 */
	private long createdAt = System.currentTimeMillis();
	private String condition;
	private String description;
	private String linkTargetName;
	private String name;
	private int priority;
	private String[] variables;
	private Object[] values;
	private NOTIFICATION_TYPE type;
	
	private static final String ACTIVITY_POSTFIX   = "Activity";
	private static final String ACTIVITY_PREFIX    = "co.syvizo.activity.";
	private static final String BACKGROUND_PREFIX  = "flag_notifications_";
	private static final String RESOURCE_PREFIX    = "notification_";
	  
	/**
	 * Returns the background resource id base on the resource name.
	 * 
	 * @param resourceName String specifying the name of the resource.
	 * @return resource id of the background resource or 0 in case of no matching resource found.
	 */
	public static int getBackgroundResourceId(String resourceName) {
		return getResourceId(resourceName, R.drawable.class);
	}
	
	/**
	 * Returns the link target class based on the target name
	 * 
	 * @param linkTargetName {@code String} containing the name of the link target
	 * @return {@code Class<?>} of the link target
	 */
	public static Class<?> getLinkTargetClass(String linkTargetName) {
		Class<?> linkTargetClass;
		try {
			// For example, "Register" resolves to co.syvizo.activity.RegisterActivity.
			String linkTargetClassName = ACTIVITY_PREFIX + linkTargetName + ACTIVITY_POSTFIX;
			linkTargetClass = Class.forName(linkTargetClassName);
		} catch(ClassNotFoundException e) {
			ExceptionHandler.logAndSendException(e);
			linkTargetClass = EntryActivity.class; // fall back to the entry screen
		}
		return linkTargetClass;
	}

	/**
	 * Returns the resource id based on the resource name and the resource type.
	 * 
	 * @param resourceName {@code String} specifying the name of the resource.
	 * @param resourceType {@code Class<?>} specifying the type of the resource.
	 * @return resource id based on the specifying name and type or 0 if no matching resource was found
	 */
	public static int getResourceId(String resourceName, Class<?> resourceType) {
		// 0 doubles as the not-found result, since Android never assigns 0 as a resource id. A
		// null name or type returns 0 without logging.
		int resourceId = 0;
		try {
			if(resourceName != null && resourceType != null) {
				// Resource ids are public static int fields of the R inner classes, so the field
				// is read with a null instance and unboxed.
				Field field = resourceType.getField(resourceName);
				resourceId = (Integer) field.get(null);
			}
		} catch (NoSuchFieldException e) {
			ExceptionHandler.logAndSendException(e);
		} catch (IllegalArgumentException e) {
			ExceptionHandler.logAndSendException(e);
		} catch (IllegalAccessException e) {
			ExceptionHandler.logAndSendException(e);
		} 
		return resourceId;
	}
	
	/**
	 * Returns the string resource id base on the resource name.
	 * 
	 * @param resourceName String specifying the name of the resource.
	 * @return source id of the string resource or 0 in case of no matching resource found.
	 */
	public static int getStringResourceId(String resourceName) {
		return getResourceId(resourceName, R.string.class);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param condition {@code String} containing the MVEL condition of the notification.
	 * @param name {@code String} containing the name of the notification.
	 * @param priority {@code int} containing the priority of the notification
	 * @param type {@code NOTIFICATION_TYPE} containing the type of the notification.
	 * @param variables {@code String[]} containing mvel code for each individual value to be displayed in the notification.
	 */
	public Notification(
			String condition, 
			String name, 
			int priority, 
			NOTIFICATION_TYPE type, 
			String[] variables) {
		
		this.condition = condition;
		this.name = name;
		this.priority = priority;
		this.type = type;
		// variables must not be null. The array is copied so later changes to the caller's array
		// do not reach this object.
		this.variables = Arrays.copyOf(variables, variables.length);
	}
	
	/**
	 * Creates and returns the notification's description along with the used values provide by the given {@link ConditionProvider}.
	 * 
	 * @param context {@code context} used to access resources.
	 * @param conditionProvider {@link ConditionProvider} providing the mvel variables and functions.
	 * @return {@code String} describing the notification.
	 */
	public String createDescription(Context context, ConditionProvider conditionProvider) {
		Object[] displayValues = new Object[this.variables.length];
		
		// The imports let expressions name the enum constants without their package.
		ParserContext parserContext = new ParserContext();
		parserContext.addImport(PUZZLE_MODE.class);
		parserContext.addImport(PUZZLE_TYPE.class);
				
		for(int i = 0; i < this.variables.length; i++) {
			// Each expression is compiled on every call and run with the provider as context
			// object, so bare names such as now() resolve to its methods.
			Serializable compiledExpression = MVEL.compileExpression(variables[i], parserContext);
			displayValues[i] = MVEL.executeExpression(compiledExpression, conditionProvider);
		}
		
		int descriptionId = Notification.getStringResourceId(this.getDescriptionResourceName());
		// Values are kept only when a description resource exists; otherwise description is
		// cleared and values keep whatever an earlier call left. The values fill the resource's
		// format placeholders in order.
		if(descriptionId != 0) {
			this.values = displayValues;
			this.description = context.getString(descriptionId, displayValues);
		}
		else {
			this.description = null;
		}
		
		return this.description;
	}
	
	/**
	 * Returns the name of the background.
	 * 
	 * @return {@code String} specifying the name of the background
	 */
	public String getBackgroundName() {
		return this.backgroundName;
	}
	
	/**
	 * Builds the name of the background resource based on the background name
	 * 
	 * @return {@code String} specifying the resource name of the background image
	 */
	public String getBackgroundResourceName() {
		// For example, background "x" maps to "flag_notifications_x"; an unset name gives
		// "flag_notifications_null".
		return BACKGROUND_PREFIX + this.backgroundName;
	}
	
	/**
	 * Returns the condition to trigger the notification.
	 * 
	 * @return mvel based expression
	 */
	public String getCondition() {
		return this.condition;
	}
	
	/**
	 * Returns the time at which the notification was created.
	 * @return {@code long} holding the time value
	 */
	public long getCreatedAt() {
		return this.createdAt;
	}
	
	/**
	 * @return {@code String} describing the notification or {@code null} if {@link #createDescription(Context, ConditionProvider)} was not called before.
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Returns the name of the resource containing the description of the notification.
	 * 
	 * @return {@code String} identifying the resource.
	 */
	public String getDescriptionResourceName() {
		// Name "n" maps to string resource "notification_n", which createDescription formats.
		return RESOURCE_PREFIX + this.name;
	}

	/**
	 * Returns the redirect target of the notification
	 * 
	 * @return {@code String} redirect target
	 */
	public String getLinkTargetName() {
		return this.linkTargetName;
	}

	/**
	 * Returns the name of the notification.
	 * 
	 * @return {@code String} containing the name of the notification.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Returns the priority of the notification
	 * 
	 * @return {@code int} priority
	 */
	public int getPriority() {
		return this.priority;
	}
	
	/**
	 * Returns the type of the notification.
	 * 
	 * @return {@code NOTIFICATION_TYPE} specifying the notification type. 
	 */
	public NOTIFICATION_TYPE getType() {
		return this.type;
	}
	
	/**
	 * Returns a concatenated string of value classes.
	 * 
	 * @return {@code String} build by concatenating the value classes with ;.
	 */
	public String getValueClasses() {
		StringBuilder builder = new StringBuilder();
		boolean firstValue = true; // for concatenation
		// values is set only by a createDescription call that found a description resource. Each
		// element's class name is joined with ;.
		for(Object value : values) {
			if(firstValue) {
				firstValue = false;
			} else {
				builder.append(";");
			}
			// For example, an Integer and a Long give java.lang.Integer;java.lang.Long.
			builder.append(value.getClass().getName());
			
		}
		return builder.toString();
	}

	/**
	 * Returns the parameter values for message / description creation
	 * 
	 * @return {@code Object[]} containing the input values
	 */
	public Object[] getValues() {
		return this.values;
	}
	
	/**
	 * Returns the variables used to create the parameter values
	 * 
	 * @return {@code String[]} holding the variables
	 */
	public String[] getVariables() {
		return this.variables;
	}
	
	/**
	 * Sets the name of the background.
	 * 
	 * @param backgroundName specifying the name of the background
	 */
	public void setBackgroundName(String backgroundName) {
		this.backgroundName = backgroundName;
	}
	
	/**
	 * Sets the condition to trigger the notification.
	 * 
	 * @param condition {@code String} containing MVEL string to evaluate whether to trigger the notification
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	/**
	 * Sets the time when the notification was created.
	 * @param createdAt long holding the time value
	 */
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	
	/**
	 * Sets the redirect target of the notification
	 * 
	 * @param redirectTarget {@code String} redirect target
	 */
	public void setLinkTargetName(String redirectTarget) {
		this.linkTargetName = redirectTarget;
	}
	
	/**
	 * Sets the name of the notification.
	 * 
	 * @param name {@code String} containing the name of the notification.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Sets the priority of the notification
	 * 
	 * @param priority {@code int} priority
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * Sets the type of the notification.
	 * 
	 * @param type {@code NOTIFICATION_TYPE} specifying the notification type. 
	 */
	public void setType(NOTIFICATION_TYPE type) {
		this.type = type;
	}
	
	/**
	 * Sets the variables used to create the parameter values
	 * 
	 * @param variables {@code String[]} holding the variables
	 */
	public void setVariables(String[] variables) {
		// Copied as in the constructor; variables must not be null.
		this.variables = Arrays.copyOf(variables, variables.length);
	}
	
}
