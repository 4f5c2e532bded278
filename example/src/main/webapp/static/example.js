var example = {};
