package ecr.ecrcommunication.commands.readEJ;

/**
 * The first and last document numbers of a range in the electronic journal.
 */
public class NumberPair {

	private int first;
	private int second;
	private boolean noDocumentsForPeriod = false;

	public NumberPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public boolean isNoDocumentsForPeriod() {
		return noDocumentsForPeriod;
	}

	public void setNoDocumentsForPeriod(boolean noDocumentsForPeriod) {
		this.noDocumentsForPeriod = noDocumentsForPeriod;
	}
}
