<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.groupsHeaderText}"/></h2>
<h:dataTable id="groups" value="#{securityModel.groupDataModel}" var="r">
	<h:column>
		<f:facet name="header"><h:outputText value="#{securityModel.nameLabelText}"/></f:facet>
		<h:outputText value="#{r.name}"/>
	</h:column>
	<h:column>
		<f:facet name="header"><h:outputText value="#{securityModel.descriptionLabelText}"/></f:facet>
		<h:outputText value="#{r.description}"/>
	</h:column>
	<h:column>
		<h:commandLink id="edit" actionListener="#{securityModel.settingId}" action="#{securityModel.gotoEditGroup}">
			<f:attribute name="fetchid" value="#{r.id}"/><h:outputText value="#{securityModel.editGroupText}"/>
		</h:commandLink>
		<h:commandLink id="delete" actionListener="#{securityModel.settingId}" action="#{securityModel.gotoDeleteGroup}">
			<f:attribute name="fetchid" value="#{r.id}"/><h:outputText value="#{securityModel.deleteGroupLabelText}"/>
		</h:commandLink>
	</h:column>
</h:dataTable>
<h:commandButton id="add" action="#{securityModel.gotoCreateGroup}" value="#{securityModel.addGroupText}"/>
</h:form></body></html></f:view>
