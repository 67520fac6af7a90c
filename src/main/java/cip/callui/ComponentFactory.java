/*
 * Static helpers that each construct one concrete view; createCallPanel hands back a
 * ButtonAwareScreen typed as BaseCallView.
 */
package cip.callui;

import cip.callagent.FeatureSink;
import app.comp.ComponentProxy;
import app.comp.DrawParams;

class ComponentFactory {
	static CallAgentView createCallView(FeatureSink sink, DrawParams owner) {
		return new CallAgentView(sink, owner);
	}

	static BaseCallView createCallPanel(ComponentProxy listener, CallItemSource owner) {
		return new ButtonAwareScreen(listener, owner);
	}

	static AgentFeatureGroup createLabelView(String label) {
		return new AgentFeatureGroup(label);
	}
}
