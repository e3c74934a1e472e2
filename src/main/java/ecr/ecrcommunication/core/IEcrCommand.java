/*
 * Contract for a command that serializes itself as a list of integers.
 */
package ecr.ecrcommunication.core;

import java.util.List;

public interface IEcrCommand {

	public abstract List<Integer> toIntList();
	
}
