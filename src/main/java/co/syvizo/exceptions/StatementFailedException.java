/*
 * Checked exception for failed database statements. It offers the usual message and cause
 * constructors, plus one that puts an SQLiteStatement's text into the message.
 */
package co.syvizo.exceptions;

import android.database.sqlite.SQLiteStatement;

public class StatementFailedException extends Exception {
	
	/**
	 * Leaves both message and cause null.
	 */
	public StatementFailedException(){
		
	}
	
	public StatementFailedException(String message, Throwable throwable){
		super(message, throwable);
	}

	public StatementFailedException(String message) {
		super(message);
	}

	public StatementFailedException(Throwable throwable) {
		super(throwable);
	}
	
	public StatementFailedException(SQLiteStatement stmt) {
		super("The execution has failed on the following statement: " + stmt);
	}

}
