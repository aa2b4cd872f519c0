// Stand-in for the Waps ad/points SDK's callback interface (cn.waps.UpdatePointsNotifier).
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
