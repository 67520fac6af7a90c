package cip.callagent;

// Marker interface.
interface CallAgentTag {
}
